// Stand-in for Firebase's ComponentContainer, as far as components/MonitoredComponentFactory names it.
package com.google.firebase.components;

public interface ComponentContainer {
}
