// Stand-in for the launcher's plug-in framework (not this project's code): the host fragment that hands
// intents to a plug-in view. The plug-in only receives it as a parameter type.
package android.support.v4.app;

public class PluginHostFragment {
}
