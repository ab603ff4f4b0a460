package com.caltero.sdk.abcd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Runs a command string through one "sh" process and returns what the shell printed to standard
 * output.
 */
public class ShellCommandRunner {

    public static class Holder {
        public static final ShellCommandRunner INSTANCE = new ShellCommandRunner();
    }

    /**
     * Reads in 512-byte chunks up to the end of the stream. Bytes are decoded with the platform
     * default charset.
     */
    public static String readStream(BufferedInputStream inStream) {
        byte[] buffer = new byte[512];
        int len;
        StringBuilder sb = new StringBuilder();
        try {
            while ((len = inStream.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, len));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public String runShell(String shell) {
        String result = null;
        Process process = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());
            // The command is followed by a newline and stdin is closed, which ends the shell's
            // input so it exits. The output is read before waitFor, so a full pipe cannot block it.
            out.write(shell.getBytes());
            out.write('\n');
            out.flush();
            out.close();
            result = readStream(in);
            process.waitFor();
        } catch (Exception e) {
            // failures are silent; whatever result holds is returned
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }
        }
        // Null when starting the shell or writing the command throws. Read errors give an empty
        // string instead.
        return result;
    }
}
