// Stand-in for the maker's app wall (a list of the maker's other apps served by its server): the settings it is started with.
package com.prisario.appwall;

public class AppWallConfig {
    private Object option;
    private boolean testMode;

    public AppWallConfig setOption(Object option) {
        this.option = option;
        return this;
    }

    public AppWallConfig setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }
}
