/*
 * Lifecycle contract that tells a plugin when an engine attaches it and when it detaches it,
 * passing a binding that has no members.
 */
package app.engine;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);

    interface EngineBinding { }
}
