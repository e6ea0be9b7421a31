package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n" + "(C) Copyright IBM Corp. 2011, 2012 All Rights Reserved.\n"
        + "\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n" + "\n" + "\n")
/**
 * This class empties an inputstream into the Output string.
 */
class StreamEmptier extends Thread {
	public String Output = "";
	public boolean Finished = false;
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	public static final String CLASSNAME = StreamEmptier.class.getName();
	 
	InputStream is;
	OutputStream os;
	String StreamType;

	/**
	 * Creates a StreamEmptier object which only takes the inputstream.
	 * 
	 * @param is
	 *            This is the inputstream.
	 */
	StreamEmptier( InputStream is, String StreamType ) {
		// The output stream is left null; run never writes to os.
		this( is, StreamType, null );
	}

	/**
	 * Creates a StreamEmptier object which takes the inputstream and
	 * outputstream.
	 * 
	 * @param is
	 *            This is the inputstream.
	 * @param os
	 *            This is the outputstream; it is stored but not written to.
	 */
	StreamEmptier( InputStream is, String StreamType, OutputStream os ) {
		this.is = is;
		this.os = os;
		this.StreamType = StreamType;
	}

	@Override
	public void run() {
		try {
			InputStreamReader isr = new InputStreamReader( is );
			BufferedReader br = new BufferedReader( isr );
			char myChar;
			// read() returns -1 at end of stream, which casts to '\uffff'
			while ( ( myChar = (char)br.read() ) != 0xffff ) {
				// String concatenation per character makes this quadratic in output size.
				Output += myChar;
			} /* end while */
			// Finished stays false if an IOException ends the read; Output then holds whatever
			// text was read before the failure.
			Finished = true;
		} catch ( IOException ioe ) {
			logger.logp( Level.SEVERE, CLASSNAME, "run", ioe.getMessage() );
		} /* end try catch */
	}
}
