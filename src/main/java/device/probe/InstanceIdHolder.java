/*
 * The first getInstanceId call makes a random UUID and later calls return it; locking keeps racing
 * first calls from making two.
 */
package device.probe;

import java.util.UUID;

/**
 * A random id for this process, made on first use.
 */
public final class InstanceIdHolder {
    public static String instanceId;

    private InstanceIdHolder() {
    }

    public static synchronized String getInstanceId() {
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
        }
        return instanceId;
    }
}
