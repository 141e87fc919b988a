// Stand-in for the Tingyun APM agent's event key (short name as the app imports it): kind + host.
package com.networkbench.agent.impl.h;

public class i {
    private final j kind;
    private final String host;

    public i(j kind, String host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof i)) {
            return false;
        }
        i other = (i) o;
        return kind == other.kind && (host == null ? other.host == null : host.equals(other.host));
    }

    @Override
    public int hashCode() {
        return kind.hashCode() * 31 + (host == null ? 0 : host.hashCode());
    }
}
