/*
 * Copies a text stream line by line into a file, as a Runnable meant to run on its own thread. run
 * opens the file, reads until the stream ends, writes and flushes each line, and closes the reader
 * and the writer at the end.
 */
package com.allevel.vms.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class VmsProcessOutput implements Runnable{
    private InputStream in;
    private String fileName;
    private FileOutputStream output;
    
    public VmsProcessOutput(InputStream in, String fileName) {
        this.in = in;
        this.fileName = fileName;
    }
    
    public void run() {
        try {
            // If the file cannot be opened, output stays null, and the loop below still reads the
            // stream to its end but writes nothing.
            output=new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        PrintWriter pw=null;
        if(output!=null){
            pw=new PrintWriter(output);
            
        }
        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        String line=null;
        try {
            while ((line = br.readLine()) != null) {
                if(pw!=null){
                    pw.println(line);
                    if(pw!=null){
                        pw.flush();
                    }
                }
                 
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                br.close();
                if(pw!=null){
                    pw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } 
        }

    }

}
