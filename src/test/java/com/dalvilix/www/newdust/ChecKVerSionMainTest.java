/*
 * Runs ChecKVerSion.main on a plain JVM against a local UpdateService and checks that what it
 * prints to standard output contains the JSON field code set to 1.
 */
package com.dalvilix.www.newdust;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.UpdateService;

/** The command-line probe, on a plain JVM. */
public class ChecKVerSionMainTest {
    @Test
    public void mainPrintsTheServiceReply() throws Exception {
        UpdateService service = new UpdateService(Integer.getInteger("http.proxyPort"), UpdateService.latest());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a UTF-8 buffer, and the finally block restores it and stops
        // the service even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ChecKVerSion.main(new String[0]);
        } finally {
            System.setOut(out);
            service.stop();
        }
        assertTrue(printed.toString("UTF-8").contains("\"code\":1"));
    }
}
