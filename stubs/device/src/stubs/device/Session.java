/*
 * Prints the opening screen, then echoes each non-blank stdin command with its output; errors
 * print with only their com.symevex. stack frames.
 */
package stubs.device;

// Stands in for the phone in a user's hand: launches the app on the Device and runs the commands
// read from stdin, one a line, printing each result, until quit or the end of input.

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
	@Test
	public void run() throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Device device = Device.open();
		out.print(device.screen());
		out.print(device.run("screen"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			if (line.trim().isEmpty()) {
				continue;
			}
			out.println("> " + line.trim());
			try {
				out.print(device.run(line));
			} catch (Throwable e) {
				out.println("error: " + e);
				for (StackTraceElement s : e.getStackTrace()) {
					if (s.getClassName().startsWith("com.symevex.")) {
						out.println("    at " + s);
					}
				}
			}
		}
	}
}
