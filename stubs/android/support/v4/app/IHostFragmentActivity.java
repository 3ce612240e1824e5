// Stand-in for the launcher's plug-in framework (not this project's code): the marker interface of an
// activity that hosts plug-in fragments. The plug-in calls none of its members.
package android.support.v4.app;

public interface IHostFragmentActivity {
}
