package com.priveno.priveno;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridge between client and server.
 *
 * The activation key is only seen by the client-side key binding, so the
 * client queues an "activation request" here and the server tick picks it up.
 */
public class PendingActions {
    /** Players who pressed the activation key since last server tick */
    public static final Set<UUID> wantsToggle = Collections.newSetFromMap(new ConcurrentHashMap<>());
}
