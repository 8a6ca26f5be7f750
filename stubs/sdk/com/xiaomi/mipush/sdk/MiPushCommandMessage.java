// Stand-in for the Xiaomi MiPush SDK (not served): a plain stand-in; a command message without arguments.
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {

    /**
     * Always empty here; in the SDK this list holds the command's results, such as the
     * registration id.
     */
    private final List<String> commandArguments = new ArrayList<>();

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
