package com.dorralix.gamecanvas.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * This class submits a score to the server. Information in the score includes:
 * nickname, score, mode, installation id, xml file. 
 */

public class GameClient {
    
    /**
     * Field parameter in HTTP request.
     */
    private static final String INSTALLATION_ID_PARAM = "installation_id";
    
    /**
     * Field parameter in HTTP request.
     */
    private static final String PLAYER_NAME_PARAM = "player_name";
    
    /**
     * Field parameter in HTTP request.
     */
    private static final String SCORE_PARAM = "score";
    
    /**
     * Field parameter in HTTP request.
     */
    private static final String MODE_PARAM = "mode";
    
    /**
     * Field parameter in HTTP request.
     */    
    private static final String XML_DATA_PARAM = "xml_data";
    
    /**
     * The HTTP content is represented in UTF-8.
     */
    private static final String ENCODING = "UTF-8";
    
    /**
     * Used when sending the content-type header to the server.
     */
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    
    /**
     * Used when sending the content-type header to the server.
     */
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * Every submission goes to this address, or to the one in the system property
     * SERVER_URL_PROPERTY when that is set; a malformed value makes submitScore return false
     * rather than throw.
     */
    private static final String SERVER_URL = "http://localhost:8080/cgi-bin/gameserver.pl";

    /**
     * Name of the system property that overrides SERVER_URL.
     */
    public static final String SERVER_URL_PROPERTY = "gameclient.server.url";
    
    /**
     * The whole reply, with its line breaks dropped by the read loop, must equal this, ignoring
     * case, for the submission to count as a success.
     */
    private static final String SUCCESS_RESPONSE = "<html><body>success</body></html>";

    /**
     * Submits a score to the game server and notifies the callback of the progress
     * made while sending the data. If the callback is <code>null</code>, no callback
     * messages will be issued.
     * <br></br>
     * @param callback The callback implementation; may be <code>null</code>
     * @param installationId must not be <code>null</code>
     * @param playerName must not be <code>null</code>
     * @param score must not be <code>null</code>
     * @param mode must not be <code>null</code>
     * @param xmlData must not be <code>null</code>
     * @return Returns true if the server answered with the success response.
     * @throws IOException may occur when connecting to the network.
     * @throws NullPointerException if any of the String parameters is 
     * <code>null</code>.
     */
    public static boolean submitScore(ProgressCallback callback, 
									  String installationId, 
									  String playerName,
									  String score,
									  String mode,
									  String xmlData) throws IOException {    	

        // All fields are checked before any connection opens, so nothing is sent when one is
        // missing.
        if (installationId == null) {
        	throw new NullPointerException("installationId cannot be null");
        }
        if (playerName == null) {
        	throw new NullPointerException("playerName cannot be null");
        }
        if (score == null) {
        	throw new NullPointerException("score cannot be null");
        }
        if (mode == null) {
        	throw new NullPointerException("mode cannot be null");
        }
        if (xmlData == null) {
        	throw new NullPointerException("xmlData cannot be null");
        }				
        
        /* 
         * Add pairs of form fields and values.
         */
        final String postData = buildFormBody(installationId, 
        									  playerName, 
        									  score,
        									  mode, 
        									  xmlData);        
        if (postData == null) {
        	return false;
        }
        
        // Estimated total handed to the callback as two bytes per character; e.g. a 300-character
        // body gives 600.
        int size = postData.length();
        size <<= 1; // bytes
        
        URL url = null;
        try {
        	url = new URL(System.getProperty(SERVER_URL_PROPERTY, SERVER_URL));
        } catch (MalformedURLException e) {
        	/*
        	 * A broken URL is reported as an unsuccessful submission.
        	 */
        	return false;
        }
        
        // Output must be enabled before getOutputStream is called; writing a body then makes the
        // request a POST.
        URLConnection connection = url.openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);        

        // set the content type - assumes a form-encoded POST
        connection.setRequestProperty(CONTENT_TYPE_HEADER, FORM_CONTENT_TYPE);
                
        // counts the bytes written and reports the progress to the callback
        final ProgressDispatcher dispatcher = new ProgressDispatcher(callback, size);        
        // Progress is reported only when the running byte count is an exact multiple of 5000 after
        // a write.
        CountingOutputStream str = new CountingOutputStream(connection.getOutputStream(), dispatcher, 5000);

        // Closing the PrintStream also closes the counting stream, which queues onComplete; the
        // reply is read only after the body is fully written.
        final PrintStream stream = new PrintStream(str);
        stream.print(postData);
        stream.close();       
              
        // get the response from the server
        StringBuffer resp = new StringBuffer();
        // Reading the input stream waits for the server's answer; an HTTP error status surfaces
        // here as an IOException.
        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));        
        try {
            String line;
            while ((line = rd.readLine()) != null) {
                resp.append(line);
            }
        } finally {
            rd.close();
        }
                
        if (resp.toString().equalsIgnoreCase(SUCCESS_RESPONSE)) {        	
        	return true;
        }
        
        return false;
    }        
    
    /**
     * Workhorse used to encode the pairs of form fields and values.
     */
    private static String buildFormBody(String installationId, 
			  							String playerName,
			  							String score,
			  							String mode,
			  							String xmlData) {    	

		// Fields are joined in a fixed order with '&', and names and values are URL-encoded as
		// UTF-8; e.g. "<xml></xml>" becomes "%3Cxml%3E%3C%2Fxml%3E".
		StringBuffer buffer = new StringBuffer();				
		
		try {
			buffer.append( URLEncoder.encode(INSTALLATION_ID_PARAM, ENCODING) + "=" +
			           	   URLEncoder.encode(installationId, ENCODING) );	
			buffer.append("&");
			
			buffer.append( URLEncoder.encode(PLAYER_NAME_PARAM, ENCODING) + "=" +
		           	   	   URLEncoder.encode(playerName, ENCODING) );	
			buffer.append("&");			
			
			buffer.append( URLEncoder.encode(SCORE_PARAM, ENCODING) + "=" +
		           	   	   URLEncoder.encode(score, ENCODING) );	
			buffer.append("&");						

			buffer.append( URLEncoder.encode(MODE_PARAM, ENCODING) + "=" +
	           	   		   URLEncoder.encode(mode, ENCODING) );			
			buffer.append("&");			
						
			buffer.append( URLEncoder.encode(XML_DATA_PARAM, ENCODING) + "=" +
		           	   	   URLEncoder.encode(xmlData, ENCODING) );	
			
		} catch (UnsupportedEncodingException e) {			
			// UTF-8 is always available on the platform; if this were reached, the fields appended
			// so far would be returned.
			e.printStackTrace();
		}					
						
		return buffer.toString();
	}

    
    /**
     * Convenience method that submits a score from the command line and
     * prints the result.
     *
     * Expected arguments: installationId, name, score, mode, xml data.
     * With any other number of arguments a default test score is submitted.
     */
    public static void main(String[] args) {
    	boolean status = false;    	
    	try {
    		// Exactly five arguments are sent as given; any other count, including none, sends the
    		// built-in test score.
    		if (args.length == 5) { 
    			status = GameClient.submitScore(null, 
										  		args[0], 
										  		args[1], 
										  		args[2],
										  		args[3],
										  		args[4]);
    			
    			System.out.println("Connection status: " + status);
    		} else {
    			status = GameClient.submitScore(null, 
    											"uid000", 
    											"unknown", 
    											"999",
    											"0",
    											"<xml></xml>");
    			System.out.println("Connection status: " + status);
    		}
		} catch (IOException e) {			
			// Network failures print only the message, not a stack trace.
			System.out.println("Connection Error: " + e.getMessage());
		}
    }        
}
