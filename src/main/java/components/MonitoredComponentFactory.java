/*
 * Implements the ComponentFactory callback by handing the stored name, the wrapped Component and
 * the container given to create to ComponentMonitor.a, and returning whatever that call yields.
 */
package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.tracing.ComponentMonitor;

/** Creates a Component that is monitored by Firebase Tracing. */
public final class MonitoredComponentFactory implements ComponentFactory {
  public final String component;
  public final Component delegate;

  public MonitoredComponentFactory(String component, Component delegate) {
    this.component = component;
    this.delegate = delegate;
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    // Both fields are final and set once, so every create call forwards the same pair and only the
    // container changes.
    return ComponentMonitor.a(component, delegate, componentContainer);
  }
}
