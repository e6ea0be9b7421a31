// Stand-in for the management server's start of the storage-control plug-in (a host program that
// cannot be had here): does the host's part of each of the plug-in's jobs and prints what the host sees.
package standin.host;

import com.ibm.usmi.services.localsystem.IDirectorComponent;

import java.io.File;
import java.util.List;

/**
 * Usage: HostLauncher [stubsFolder]. The storage-control server scripts and the host home are
 * taken from the stubs folder ("stubs" in the working folder by default).
 */
public class HostLauncher
{
    private static final long STEP_TIMEOUT = 180000;

    public static void main(String[] args) throws Exception
    {
        File stubs = new File(args.length > 0 ? args[0] : "stubs").getAbsoluteFile();
        Host host = new Host(stubs, IDirectorComponent.ComponentState.Activated);
        System.out.println("host: TPC_HOME=" + System.getProperty("TPC_HOME"));
        System.out.println("host: twg.directory.root=" + System.getProperty("twg.directory.root"));

        host.start();
        System.out.println("[start] Equinox started, host services registered, plug-in activator started");
        step(Host.await(() -> host.getExtensionCalls().size() >= 2, STEP_TIMEOUT), "[activation extension] " + host.getExtensionCalls());
        step(Host.await(host::storageControlAnswers, STEP_TIMEOUT), "[activation] storage-control server started and answering on port " + Host.SERVER_PORT);
        step(Host.await(() -> unlocked(host.getFarms()), STEP_TIMEOUT), "[farm init] discovered and unlocked: " + host.getFarms());

        Host.Farm removed = host.getFarms().get(0);
        host.removeFarm(removed);
        System.out.println("[healing] farm " + removed.getGUID() + " removed");
        step(Host.await(() -> unlocked(host.getFarms()) && host.getInventoryCount() >= 1, STEP_TIMEOUT),
            "[healing] farm recreated and unlocked, inventories collected: " + host.getInventoryCount() + ", " + host.getFarms());

        int before = host.getInventoryCount();
        host.notifyServerIPChange(new String[] { "127.0.0.2" });
        step(Host.await(() -> host.getInventoryCount() > before, STEP_TIMEOUT),
            "[IP change] inventories collected: " + before + " before, " + host.getInventoryCount() + " after");

        host.stop();
        step(Host.await(() -> !host.storageControlAnswers(), STEP_TIMEOUT), "[stop] plug-in stopped; storage-control server answering: " + host.storageControlAnswers());
        System.out.println("[activation extension] " + host.getExtensionCalls());
        System.exit(0);
    }

    private static boolean unlocked(List<Host.Farm> farms)
    {
        return farms.size() == 1 && farms.get(0).getProperty("AccessState", null).getValue().equals("Unlocked");
    }

    private static void step(boolean done, String result)
    {
        System.out.println(done ? result : "TIMED OUT: " + result);
        if (!done)
        {
            System.exit(1);
        }
    }
}
