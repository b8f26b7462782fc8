// Stand-in for Firebase's Component: a component made by its factory.
package com.google.firebase.components;

public final class Component {
    private final ComponentFactory factory;

    public Component(ComponentFactory factory) {
        this.factory = factory;
    }

    public ComponentFactory getFactory() {
        return factory;
    }
}
