/*
 * Stand-in for the superuser shell library, which no registry here serves. It asks this machine's
 * own su for a root shell and reads SELinux's state from /sys/fs/selinux/enforce.
 */
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Shell {

    public static class SU {

        /**
         * @return true when su gives a root shell: asked for id, it answers uid=0. False when su is
         * missing or refuses.
         */
        public static boolean available() {
            try {
                Process su = Runtime.getRuntime().exec("su");
                OutputStream input = su.getOutputStream();
                input.write("id\nexit\n".getBytes());
                input.close();
                BufferedReader output = new BufferedReader(new InputStreamReader(su.getInputStream()));
                boolean root = false;
                for (String line; (line = output.readLine()) != null; ) {
                    root |= line.contains("uid=0");
                }
                su.waitFor();
                return root;
            } catch (IOException | InterruptedException e) {
                return false;
            }
        }

        /**
         * @return true when SELinux is enforcing.
         */
        public static boolean isSELinuxEnforcing() {
            try (BufferedReader enforce = new BufferedReader(new FileReader("/sys/fs/selinux/enforce"))) {
                return "1".equals(String.valueOf(enforce.readLine()).trim());
            } catch (IOException e) {
                return false;
            }
        }
    }
}
