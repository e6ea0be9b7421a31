// Stand-in for the management server that loads the storage-control plug-in (a host program that
// cannot be had here): an in-memory host that runs a real Equinox framework, registers the seven
// services the plug-in tracks and the encryption service, and keeps the Farm resources it discovers.
package standin.host;

import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionStatus;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.tpc.common.api.TPCRemoteException;
import com.ibm.tpc.disk.api.IDiskManagerService;
import com.ibm.usmi.services.accesspoint.ServiceAccessPointListener;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.discovery.IDiscoveryStatusListener;
import com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener;
import com.ibm.usmi.services.discovery.integrator.IDiscoveryIntegratorService;
import com.ibm.usmi.services.ipchangenotification.INotifyMEPMgmtServerIPChange;
import com.ibm.usmi.services.localsystem.IComponentActivationService;
import com.ibm.usmi.services.localsystem.IDirectorComponent;
import com.ibm.usmi.services.localsystem.IExternalActivationExt;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.localsystem.ServerState;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementListener;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.syrerio.sanmgmt.middleware.data.NotAuthorizedException;
import com.syrerio.sanmgmt.middleware.data.ServiceRegistry;
import com.syrerio.sanmgmt.middleware.data.UserSecurityContext;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class Host
{
    public static final String PLUGIN_ACTIVATOR = "com.ibm.director.storagecontrol.Activator";
    public static final String IP_CHANGE_HANDLER = "com.ibm.director.storagecontrol.FarmIPChange";
    public static final String STORAGE_CONTROL = "STORAGE_CONTROL";
    /** The port the storage-control server listens on. */
    public static final int SERVER_PORT = 9550;

    private static volatile Host current;

    private final IDirectorComponent.ComponentState storageControlState;
    private final Map<String, IExternalActivationExt> extensions = new ConcurrentHashMap<String, IExternalActivationExt>();
    private final List<String> extensionCalls = new CopyOnWriteArrayList<String>();
    private final List<Farm> farms = new CopyOnWriteArrayList<Farm>();
    private final Map<IManageableElementListener, ResourceCollectionCriteria> elementListeners =
        Collections.synchronizedMap(new LinkedHashMap<IManageableElementListener, ResourceCollectionCriteria>());
    private final Map<ResourceCachingListener, ResourceListCriteria> cacheListeners =
        Collections.synchronizedMap(new LinkedHashMap<ResourceCachingListener, ResourceListCriteria>());
    private final AtomicInteger inventories = new AtomicInteger();
    private final AtomicLong ids = new AtomicLong();

    private final Map<Class<?>, Object> services = new LinkedHashMap<Class<?>, Object>();
    private Framework framework;
    private BundleActivator plugin;

    /**
     * A host whose STORAGE_CONTROL component is in the given state, with its storage-control
     * installation (TPC_HOME) and its own home (twg.directory.root) in the stubs folder.
     */
    public Host(File stubs, IDirectorComponent.ComponentState storageControlState)
    {
        this.storageControlState = storageControlState;
        System.setProperty("TPC_HOME", new File(stubs, "TPC").getAbsolutePath());
        System.setProperty("twg.directory.root", new File(stubs, "director-home").getAbsolutePath());
        services.put(IComponentActivationService.class, new ActivationService());
        services.put(ResourceCachingService.class, new CachingService());
        services.put(IManageableElementService.class, new ElementService());
        services.put(ILocalSystemService.class, (ILocalSystemService) () -> ServerState.STATE_ACTIVE);
        services.put(IEncryptionServices.class, new EncryptionService());
        services.put(IDiscoveryService.class, new DiscoveryService());
        services.put(IDiscoveryIntegratorService.class, new IDiscoveryIntegratorService() {});
        current = this;
    }

    /** The host's service of the given type. */
    public <T> T service(Class<T> type)
    {
        return type.cast(services.get(type));
    }

    /** The host the host API's static helpers work for. */
    public static Host current()
    {
        return current;
    }

    /** Starts Equinox, registers the host services, then loads the plug-in's activator by name and starts it. */
    public void start() throws Exception
    {
        Map<String, String> config = new HashMap<String, String>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("host-osgi").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        for (Map.Entry<Class<?>, Object> service : services.entrySet())
        {
            context.registerService(service.getKey().getName(), service.getValue(), null);
        }
        plugin = (BundleActivator) Class.forName(PLUGIN_ACTIVATOR).getDeclaredConstructor().newInstance();
        plugin.start(context);
    }

    /** Stops the plug-in, then tells the registered activation extensions of the deactivation, then stops the framework. */
    public void stop() throws Exception
    {
        if (plugin != null)
        {
            plugin.stop(framework.getBundleContext());
            plugin = null;
        }
        for (Map.Entry<String, IExternalActivationExt> extension : extensions.entrySet())
        {
            extensionCalls.add("deactivate " + extension.getKey() + " -> " + extension.getValue().deactivate());
        }
        if (framework != null)
        {
            framework.stop();
            framework.waitForStop(10000);
            framework = null;
        }
    }

    /** Delivers a change of this server's address to the plug-in's handler, for every farm the host manages. */
    public void notifyServerIPChange(String[] oldIPs) throws Exception
    {
        INotifyMEPMgmtServerIPChange handler = (INotifyMEPMgmtServerIPChange) Class.forName(IP_CHANGE_HANDLER).getDeclaredConstructor().newInstance();
        for (Farm farm : farms)
        {
            handler.updateNewServerIP(farm, oldIPs);
        }
    }

    public List<String> getExtensionCalls()
    {
        return extensionCalls;
    }

    public List<Farm> getFarms()
    {
        return new ArrayList<Farm>(farms);
    }

    public int getInventoryCount()
    {
        return inventories.get();
    }

    /** Whether the storage-control server answers on this server's address. */
    public boolean storageControlAnswers()
    {
        try
        {
            return answers(InetAddress.getLocalHost().getHostAddress());
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Waits up to the timeout for the condition; tells whether it came true. */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                return false;
            }
            Thread.sleep(200);
        }
        return true;
    }

    /** Adds a Farm resource at the address, carrying the given source tokens, and tells the element listeners. */
    public Farm addFarm(String address, String... sourceTokens)
    {
        Farm farm = new Farm(address, sourceTokens);
        farms.add(farm);
        for (Map.Entry<IManageableElementListener, ResourceCollectionCriteria> listener : listenersOf(elementListeners))
        {
            if (listener.getValue().matches(farm.getResourceType(), farm.properties))
            {
                listener.getKey().manageableElementCreated(new ManageableElementEvent(farm));
            }
        }
        return farm;
    }

    /** Removes the Farm resource and tells the element and caching listeners that select it. */
    public void removeFarm(Farm farm)
    {
        farms.remove(farm);
        for (Map.Entry<IManageableElementListener, ResourceCollectionCriteria> listener : listenersOf(elementListeners))
        {
            if (listener.getValue().matches(farm.getResourceType(), farm.properties))
            {
                listener.getKey().manageableElementDeleted(new ManageableElementEvent(farm));
            }
        }
        for (Map.Entry<ResourceCachingListener, ResourceListCriteria> listener : listenersOf(cacheListeners))
        {
            if (listener.getValue().matches(farm.getResourceType(), farm.properties))
            {
                listener.getKey().resourcesRemoved(new ResourceInstance[] { farm.toResource() });
            }
        }
    }

    /** Collects from its server the inventory of each local farm that was unlocked; tells whether any was collected. */
    public boolean collectLocalFarmInventory()
    {
        boolean collected = false;
        for (Farm farm : farms)
        {
            if (farm.isLocal() && farm.credentials != null)
            {
                try
                {
                    IDiskManagerService disk = farm.bindDiskManager(farm.credentials);
                    if (disk != null)
                    {
                        farm.properties.put("APIVersion", disk.getAPIVersion().getVersion());
                        farm.properties.put("LastInventory", Long.toString(System.currentTimeMillis()));
                        inventories.incrementAndGet();
                        collected = true;
                    }
                }
                catch (TPCRemoteException | NotAuthorizedException e)
                {
                    farm.properties.put("LastInventoryError", e.getMessage());
                }
            }
        }
        return collected;
    }

    private static <K, V> List<Map.Entry<K, V>> listenersOf(Map<K, V> listeners)
    {
        synchronized (listeners)
        {
            return new ArrayList<Map.Entry<K, V>>(new LinkedHashMap<K, V>(listeners).entrySet());
        }
    }

    private static boolean answers(String address)
    {
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress(address, SERVER_PORT), 2000);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private List<Farm> select(String type, ResourceCollectionCriteria criteria)
    {
        List<Farm> selected = new ArrayList<Farm>();
        for (Farm farm : farms)
        {
            if (criteria.matches(type, farm.properties))
            {
                selected.add(farm);
            }
        }
        return selected;
    }

    /** A storage-control farm: a managed endpoint reached through the server at its address. */
    public class Farm implements IManageableEndpoint
    {
        private final String guid = UUID.randomUUID().toString();
        private final long objectID = ids.incrementAndGet();
        private final String address;
        private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();
        private volatile UserSecurityContext credentials;

        Farm(String address, String[] sourceTokens)
        {
            this.address = address;
            properties.put("FarmType", "StorageEnsemble");
            if (address.indexOf(':') != -1)
            {
                properties.put("IPv6Address", new String[] { "[" + address + "]" });
            }
            else
            {
                properties.put("IPv4Address", new String[] { address });
            }
            properties.put("SourceTokens", sourceTokens);
            properties.put("AccessState", "Locked");
        }

        public String getGUID()
        {
            return guid;
        }

        public long getObjectID()
        {
            return objectID;
        }

        public String getResourceType()
        {
            return "Farm";
        }

        public Property getProperty(String name, Locale locale)
        {
            return properties.containsKey(name) ? new Property(properties.get(name)) : null;
        }

        boolean isLocal()
        {
            return Arrays.asList((String[]) properties.get("SourceTokens")).contains("local");
        }

        ResourceInstance toResource()
        {
            return new ResourceInstance(guid, "Storage control farm " + address, getResourceType(), new HashMap<String, Object>(properties));
        }

        IDiskManagerService bindDiskManager(UserSecurityContext user)
        {
            return (IDiskManagerService) ServiceRegistry.bind(address, SERVER_PORT, "DiskManagerService", IDiskManagerService.class, user);
        }

        /** Option 2, the lite query, reads whether the server answers: CommunicationState 2 when it does, 3 when not. */
        public void query(int option, String resourceId, IExtendedDiscoveryStatusListener listener)
        {
            new Thread(() -> {
                String state = answers(address) ? "2" : "3";
                properties.put("CommunicationState", state);
                listener.discoveryComplete(resourceId, new ResourceCollectionStatus(0, "Query " + option + " of " + resourceId + ": CommunicationState " + state, 100));
            }).start();
        }

        /** The farm's one access point asks its server to log in with the credentials; a grant unlocks the farm. */
        public void requestAccess(String userid, String password, String requestName, ServiceAccessPointListener listener)
        {
            new Thread(() -> {
                UserSecurityContext user = new UserSecurityContext(userid, password);
                int result;
                try
                {
                    IDiskManagerService disk = bindDiskManager(user);
                    if (disk == null)
                    {
                        result = ServiceAccessPointListener.RESULT_DENIED;
                    }
                    else
                    {
                        disk.getAPIVersion();
                        credentials = user;
                        properties.put("AccessState", "Unlocked");
                        result = ServiceAccessPointListener.RESULT_GRANTED;
                    }
                }
                catch (TPCRemoteException e)
                {
                    result = ServiceAccessPointListener.RESULT_UNREACHABLE;
                }
                catch (NotAuthorizedException e)
                {
                    result = ServiceAccessPointListener.RESULT_DENIED;
                }
                listener.accessPointResponded(new ServiceAccessPointListener.ServiceAccessPointResult(guid + "/" + address + ":" + SERVER_PORT, result));
            }).start();
        }

        public String toString()
        {
            return "Farm " + guid + " at " + address + " SourceTokens=" + Arrays.toString((String[]) properties.get("SourceTokens"))
                + " CommunicationState=" + properties.get("CommunicationState") + " AccessState=" + properties.get("AccessState");
        }
    }

    private class ActivationService implements IComponentActivationService
    {
        public List<IDirectorComponent> getAll()
        {
            return Collections.singletonList(new IDirectorComponent() {
                public String getComponentID()
                {
                    return STORAGE_CONTROL;
                }

                public ComponentState getComponentState()
                {
                    return storageControlState;
                }
            });
        }

        public void registerExternalExtension(String name, IExternalActivationExt extension)
        {
            extensions.put(name, extension);
            extensionCalls.add("registered " + name);
            if (storageControlState == IDirectorComponent.ComponentState.Activated)
            {
                extensionCalls.add("activate " + name + " -> " + extension.activate());
            }
        }
    }

    private class CachingService implements ResourceCachingService
    {
        public void registerListener(ResourceCachingListener listener, ResourceListCriteria criteria, int depth)
        {
            cacheListeners.put(listener, criteria);
        }

        public ResourceInstance[] getResources(ResourceListCriteria criteria)
        {
            ResourceCollectionCriteria collection = new ResourceCollectionCriteria();
            collection.addResourceListCriteria(criteria);
            List<ResourceInstance> resources = new ArrayList<ResourceInstance>();
            for (Farm farm : select("Farm", collection))
            {
                resources.add(farm.toResource());
            }
            return resources.toArray(new ResourceInstance[0]);
        }

        public ResourceInstance[] getResources(ResourceReference[] references)
        {
            List<ResourceInstance> resources = new ArrayList<ResourceInstance>();
            for (ResourceReference reference : references)
            {
                for (Farm farm : farms)
                {
                    if (farm.guid.equals(reference.getResourceId()))
                    {
                        resources.add(farm.toResource());
                    }
                }
            }
            return resources.toArray(new ResourceInstance[0]);
        }

        /** The host keeps no relationships between resources. */
        public RelationshipInstance[] getRelationships(String relationshipType, String sourceType, String targetType)
        {
            return new RelationshipInstance[0];
        }

        public void removeRelationship(String relationshipId) throws ResourceCachingException
        {
            throw new ResourceCachingException("No relationship " + relationshipId + ".");
        }
    }

    private class ElementService implements IManageableElementService
    {
        public List<IManageableElement> getByCriteria(ResourceCollectionCriteria criteria)
        {
            return new ArrayList<IManageableElement>(select("Farm", criteria));
        }

        public List<IManageableElement> getByGUID(String guid)
        {
            List<IManageableElement> found = new ArrayList<IManageableElement>();
            for (Farm farm : farms)
            {
                if (farm.guid.equals(guid))
                {
                    found.add(farm);
                }
            }
            return found;
        }

        public void registerNotificationListener(IManageableElementListener listener, ResourceCollectionCriteria criteria)
        {
            elementListeners.put(listener, criteria);
        }

        public void unregisterNotificationListener(IManageableElementListener listener)
        {
            elementListeners.remove(listener);
        }
    }

    /** Discovery of "Farm" at an address finds a farm there only while the storage-control server answers. */
    private class DiscoveryService implements IDiscoveryService
    {
        public void discover(String[] addresses, String[] resourceTypes, IDiscoveryStatusListener listener)
        {
            String discoveryID = "discovery-" + ids.incrementAndGet();
            new Thread(() -> {
                int result = 1;
                if (Arrays.asList(resourceTypes).contains("Farm"))
                {
                    for (String address : addresses)
                    {
                        if (answers(address))
                        {
                            result = 0;
                            if (!alreadyKnown(address))
                            {
                                addFarm(address, isOwnAddress(address) ? "local" : "remote");
                            }
                        }
                    }
                }
                listener.discoveryComplete(discoveryID, result);
            }).start();
        }

        private boolean alreadyKnown(String address)
        {
            for (Farm farm : farms)
            {
                if (farm.address.equals(address))
                {
                    return true;
                }
            }
            return false;
        }

        private boolean isOwnAddress(String address)
        {
            try
            {
                InetAddress inet = InetAddress.getByName(address);
                return inet.isLoopbackAddress() || NetworkInterface.getByInetAddress(inet) != null;
            }
            catch (IOException e)
            {
                return false;
            }
        }
    }

    /** The host's encryption of stored passwords: Base64. */
    private static class EncryptionService implements IEncryptionServices
    {
        public String passwordDecode(String code)
        {
            return code == null ? null : new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8);
        }

        public String passwordDecode(String password, String decoder)
        {
            return passwordDecode(password);
        }

        public String passwordEncode(String password)
        {
            return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        }

        public String passwordEncode(String password, String encoder)
        {
            return passwordEncode(password);
        }

        public String passwordEncode(String password, String scheme, String encoderVersion)
        {
            return passwordEncode(password);
        }

        public boolean isPasswordEncrypted(String pwdStr)
        {
            try
            {
                return pwdStr != null && passwordEncode(passwordDecode(pwdStr)).equals(pwdStr);
            }
            catch (IllegalArgumentException e)
            {
                return false;
            }
        }
    }
}
