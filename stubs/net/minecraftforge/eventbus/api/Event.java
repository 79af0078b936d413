// Stand-in for net.minecraftforge.eventbus.api.Event: base event with cancel state (for @Cancelable classes).
package net.minecraftforge.eventbus.api;

/**
 * Unlike Forge's Event, this stub has no getResult or setResult.
 */
public class Event {
    private boolean canceled;

    public Event() {
    }

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getName());
        }
        canceled = cancel;
    }
}
