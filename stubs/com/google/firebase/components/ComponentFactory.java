// Stand-in for Firebase's ComponentFactory, as far as components/MonitoredComponentFactory uses it.
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
