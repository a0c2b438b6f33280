package com.dorralix.controller;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;

public class Program {

	private static boolean libraryMissing;

	static {
		try {
			System.loadLibrary("data/program");
			libraryMissing = false;
		} catch (Error e) {
			libraryMissing = true;
		}
	}

	private Program() {
		// this class is not instantiable
	}

	/**
	 * Check whether the user has a valid license: either a registered
	 * dfinfo file whose activation code matches the device id, or a trial
	 * period that has not expired.
	 *
	 * @throws IOException
	 *
	 */
	private static void checkLicense(final long srLong) throws IOException {
		final double[] nums = new double[5];
		final ObjectInputStream ois = new ObjectInputStream(new FileInputStream("data/dfinfo"));
		for (int i = 0; i < 5; ++i) {
			nums[i] = ois.readDouble();
		}

		final long ll1 = ois.readLong();
		final long ll2 = ois.readLong();
		final long activationCode = ois.readLong();
		final long ll3 = ois.readLong();
		final long ll4 = ois.readLong();
		final long installationTime = ois.readLong();
		final long ll6 = ois.readLong();
		final long ll7 = ois.readLong();
		final long checkSum = ll3 + ll2 + ll1 + ll7 + ll4;
		if (activationCode == 67774747474744L) {
			// not activated yet; check the trial period
			if (installationTime == -459439495433L) {
				// trial period started
				writeLicenseFile(activationCode, System.currentTimeMillis(), "data/dfinfo");
				showTrialDialog(daysRemaining(System.currentTimeMillis(), System.currentTimeMillis()), srLong,
								installationTime);
			} else if (isWithinTrialPeriod(installationTime, System.currentTimeMillis())) {
				showTrialDialog(daysRemaining(installationTime, System.currentTimeMillis()), srLong, installationTime);

			} else {
				showExpiredDialog(daysRemaining(installationTime, System.currentTimeMillis()), srLong,
								installationTime);
			}
		}
		// if an activation code was stored earlier, verify it
		else {
			// verify whether the stored activation code is valid for the
			// current device id
			if (deviceCode(Long.toString(srLong)) == Integer.parseInt(Long.toString(activationCode))) {
				Controller.trialMode = true; // set trial mode flag
			} else {
				showStartupError();
			}
		}
	}

	private native static int gi();

	public static void main(final String[] args) throws IOException {
		if (args.length == 0) {
			writeLicenseFile(67774747474744L, -459439495433L, "dfinfo");
		} else if (args.length == 1) {
			System.out.println(deviceCode(args[0]));
		} else {
			System.out.println("Usage: 0 params - generate new dfinfo, 1 - activation code for device ID");
		}
	}

	/**
	 * Convert a device ID into the corresponding activation code.
	 *
	 */
	private static int deviceCode(final String str) {
		final char[] str_array = str.toCharArray();

		int hash = 0;
		final int n = str.length();
		int g = 0;

		for (int i = 0; i < n; ++i) {
			hash = (hash << 4) + str_array[i];
			if ((g = hash & 0xF0000000) != 0) {
				hash = hash ^ g >> 24 ^ g;
			}
		}

		int returned_val = hash % 100663319;
		if (returned_val < 0) {
			returned_val = 0 - returned_val;
		}
		return returned_val;
	}

	/**
	 * Write a license key file.
	 *
	 */
	private static void writeLicenseFile(final long activationCode, final long initTime, final String filename) throws IOException {
		final ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filename));
		oos.writeDouble(558585.44);
		oos.writeDouble(22774.44);
		oos.writeDouble(558582.44);
		oos.writeDouble(48083.44);
		oos.writeDouble(47658.44);
		oos.writeLong(89474747474747L);
		oos.writeLong(442900658405464L);
		oos.writeLong(activationCode);
		oos.writeLong(4534853894534L);
		oos.writeLong(1273474732832L);
		oos.writeLong(initTime);
		oos.writeLong(45743989345L);
		oos.writeLong(5490300345034L);
		oos.flush();
		oos.close();
	}

	/**
	 * Verifies the user's license. Shows an error and exits if the native
	 * library or the license file cannot be used.
	 *
	 */
	public static void validateStartup() {
		if (libraryMissing) {
			showStartupError();
		}
		final long sr_long = Math.abs(gi() * 110000);
		try {
			checkLicense(sr_long);
		} catch (final Error | Exception e) {
			showStartupError();
		}
	}

	private static boolean isWithinTrialPeriod(final long initTime, final long currentTime) {
		if (currentTime - initTime < 2592000000L)
			return true;
		return false;
	}

	private static long daysRemaining(final long initTime, final long currentTime) {
		return 30 - (currentTime - initTime) / 86400000;
	}

	/**
	 * Show a message that a file in the data directory is missing or corrupt.
	 *
	 */
	private static void showStartupError() {
		JOptionPane.showMessageDialog(null, "The software cannot start. A file is missing or corrupt.",
									"GlideKeys - Error", JOptionPane.ERROR_MESSAGE);
		System.exit(-1);
	}

	/**
	 * Show a message that the activation code is invalid.
	 *
	 */
	private static void showInvalidCodeError() {
		JOptionPane.showMessageDialog(null, "Invalid activation code.", "GlideKeys - Error",
									JOptionPane.ERROR_MESSAGE);
		System.exit(-1);
	}

	private static void showActivationSuccess() {
		JOptionPane.showMessageDialog(null, "The activation code is valid.\nThank you for registering your copy!",
									"GlideKeys - Thank you", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Show a dialog that the trial has expired and ask for an activation code.
	 *
	 */
	private static void showExpiredDialog(final long days, final long SRlong, final long installationTime) {
		final String SR_s = Long.toString(SRlong);
		final String x = JOptionPane
									.showInputDialog(null,
													"This copy has expired.\nRegister your copy at http://www.glidekeys.example/download."
																				+ "\n\nYour device ID is: "
																				+ SR_s
																				+ "\n\nTo unlock the software enter your activation code below.\n",
													"GlideKeys - Expired", JOptionPane.INFORMATION_MESSAGE);
		if (x == null) {
			System.exit(0);
			showInvalidCodeError();
		} else if (x.length() == 0) {
			showInvalidCodeError();
			System.exit(0);
		} else {
			try {
				if (deviceCode(SR_s) == Integer.parseInt(x)) {
					writeLicenseFile(Integer.parseInt(x), installationTime, "data/dfinfo");
					Controller.trialMode = true; // set trial mode flag
					showActivationSuccess();
					return;
				} else {
					showInvalidCodeError();
					System.exit(0);
				}
			} catch (final Error | Exception e) {
				showInvalidCodeError();
				System.exit(0);
			}
		}
		System.exit(0);
	}

	/**
	 * Show a trial dialog
	 *
	 */
	private static void showTrialDialog(final long days, final long SRlong, final long installationTime) {
		final String SR_s = Long.toString(SRlong);
		final String x = JOptionPane
									.showInputDialog(null,
													"This copy is in trial mode.\nYou have " + days
																				+ " days left to try the software before you have to register."
																				+ "\nRegister your copy at http://www.glidekeys.example/download."
																				+ "\n\nYour device ID is: "
																				+ SR_s
																				+ "\n\nIf you have an activation code please enter it below,"
																				+ "\nor leave blank to continue in trial mode:\n",
													"GlideKeys - Please register", JOptionPane.INFORMATION_MESSAGE);
		if (x == null) {
			System.exit(0);
		} else if (x.length() == 0) {
			// continue in trial mode
		} else {
			// user entered a license key; verify it
			try {
				if (deviceCode(SR_s) == Integer.parseInt(x)) {
					writeLicenseFile(Integer.parseInt(x), installationTime, "data/dfinfo");
					Controller.trialMode = true; // set trial mode flag
					showActivationSuccess();
				} else {
					// display an error message and quit
					showInvalidCodeError();
				}
			} catch (final Error | Exception e) {
				// display an error message and quit
				showInvalidCodeError();
			}
		}
	}

}
