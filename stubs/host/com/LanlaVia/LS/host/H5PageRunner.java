// The start command's runner: boots the app under Robolectric with the stand-in server and plays a file of
// bridge calls (one JSON object a line, see H5Page.args), printing every URL the app loads into the page.
// mvn -B -q test -Dtest=H5PageRunner -Dsurefire.failIfNoSpecifiedTests=false -Dh5.calls=stubs/host/examples/start.jsonl
package com.LanlaVia.LS.host;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class H5PageRunner extends PageTest {

    @Test
    public void play() throws Exception {
        String file = System.getProperty("h5.calls", "stubs/host/examples/start.jsonl");
        H5Page page = H5Page.open();
        print(page.await(1, 2000));
        for (String text : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (text.trim().isEmpty()) {
                continue;
            }
            JsonObject line = H5Page.parse(text);
            System.out.println("> " + text);
            Object result = page.call(line.get("call").getAsString(), H5Page.args(line));
            if (result != null) {
                System.out.println("< " + result);
            }
            long wait = line.has("wait") ? line.get("wait").getAsLong() : 5000;
            print(page.await(line.get("call").getAsString().equals("invoke") ? 1 : 0, wait));
        }
    }

    private static void print(List<String> urls) {
        for (String url : urls) {
            System.out.println("page: " + url);
        }
    }
}
