// Stand-in for Firebase's tracing ComponentMonitor: no trace is kept here, the component is just made.
package com.google.firebase.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;

public final class ComponentMonitor {
    private ComponentMonitor() {
    }

    /** Creates the component named name through its own factory. */
    public static Object a(String name, Component component, ComponentContainer container) {
        return component.getFactory().create(container);
    }
}
