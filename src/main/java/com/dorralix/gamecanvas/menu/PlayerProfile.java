package com.dorralix.gamecanvas.menu;

/**
 * The result of one sprint game, as shown on the result screen and sent to the score server. All
 * six values are strings and are set once in the constructor.
 */
public class PlayerProfile {
	private String installationId;
	private String playerName;
	private String wordsPerMinute;
	private String mode;
	private String seconds;
	private String xmlData;

	/**
	 * Constructor.
	 *
	 * @param installationId the installation id
	 * @param playerName the player's name
	 * @param wordsPerMinute the speed in words per minute, e.g. "18.0"
	 * @param mode the game mode, "0" to "3"
	 * @param seconds the duration of the game in seconds
	 * @param xmlData the XML log of the game
	 */
	public PlayerProfile(String installationId, String playerName, String wordsPerMinute,
			String mode, String seconds, String xmlData) {
		this.installationId = installationId;
		this.playerName = playerName;
		this.wordsPerMinute = wordsPerMinute;
		this.mode = mode;
		this.seconds = seconds;
		this.xmlData = xmlData;
	}

	/** @return the installation id. */
	public String getInstallationId() {
		return installationId;
	}

	/** @return the player's name. */
	public String getPlayerName() {
		return playerName;
	}

	/** @return the speed in words per minute. */
	public String getWordsPerMinute() {
		return wordsPerMinute;
	}

	/** @return the game mode. */
	public String getMode() {
		return mode;
	}

	/** @return the duration in seconds. */
	public String getSeconds() {
		return seconds;
	}

	/** @return the XML log of the game. */
	public String getXmlData() {
		return xmlData;
	}

}
