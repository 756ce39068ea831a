/*
 * Runs the command held in CMD as a child process and captures its standard output. One form
 * writes the output to a file. The other returns it as a string and also stores it in show. setCMD
 * must be called before either runScript.
 */
package com.allevel.vms.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * 执行程序类
 */
public class RunScript {
	
	private static final Logger logger = Logger.getLogger(RunScript.class);
	
    protected String CMD;

    private String show;

    public void runScript(String sOutPath) throws Exception {
        // The output file is opened before the process starts and closed in finally. Exceptions
        // propagate to the caller, and this form does not wait for the process to exit.
        PrintWriter out = new PrintWriter(new FileOutputStream(sOutPath));
        try {
            // CMD is split on whitespace, so no single argument can contain a space. CMD must be set
            // first. Its error output is discarded, so a full error pipe never stops it.
            Process m_process = new ProcessBuilder(CMD.trim().split("\\s+"))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(m_process.getInputStream()));
            String sLine = null;
            // Each line is written with println, so the platform line separator replaces whatever
            // the command produced.
            while ((sLine = bufferedReader.readLine()) != null) {
                out.println(sLine);
            }
        } finally {
            out.close();
        }

    }
    /**
     * 执行命令并返回其标准输出，出错时返回null
     * @return 命令输出
     */
    public String runScript() {
        // A command with no output returns an empty string, not null.
        String sRet = "";
        try {
            Process m_process = new ProcessBuilder(CMD.trim().split("\\s+"))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(m_process.getInputStream()));
            String sLine = null;
            while ((sLine = bufferedReader.readLine()) != null) {
                // Every line gets a trailing "\n", so the lines "a" and "b" give "a\nb\n".
                sRet += sLine + "\n";
            }
            // show is set only once reading has finished without an error.
            this.setShow(sRet);
            // Waits for the process to end. Its exit status is not used, so a failing command
            // still returns its output.
            m_process.waitFor();
        } catch (IOException ee) {
        	logger.error("RunScript have a IO error :"+ee.getMessage(),ee);
            return null;
        } catch (Exception ex) {
        	logger.error("RunScript have a error :"+ex.getMessage(),ex);
            return null;
        }
        return sRet;
    }

    public void setCMD(String newCMD) {
        this.CMD = newCMD;
    }

    public void setShow(String newShow) {
        this.show = newShow;
    }
}
