// Stand-in for the oopsnointernet library's ConnectionCallback: told each connection state the dialog sees.
package org.imaginativeworld.oopsnointernet.callbacks;

public interface ConnectionCallback {
    void hasActiveConnection(boolean hasActiveConnection);
}
