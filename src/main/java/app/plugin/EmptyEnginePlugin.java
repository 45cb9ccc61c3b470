/*
 * Engine plugin whose attach and detach callbacks are empty, so binding it to an engine does
 * nothing.
 */
package app.plugin;

import app.engine.EnginePlugin;

public class EmptyEnginePlugin implements EnginePlugin {
    @Override
    public void onAttachedToEngine(EnginePlugin.EngineBinding binding) { }

    @Override
    public void onDetachedFromEngine(EnginePlugin.EngineBinding binding) { }
}
