package service;

import core.MessageListener;

/**
 * Stand-in for the outside SDK's service holder: it keeps the listener that its messages would go
 * to; nothing outside sends any here.
 */
public final class ServiceHolder {
    private static final ServiceHolder INSTANCE = new ServiceHolder();

    public MessageListener listener;

    private ServiceHolder() {
    }

    public static ServiceHolder get() {
        return INSTANCE;
    }

    public void attach(MessageListener listener) {
        this.listener = listener;
    }
}
