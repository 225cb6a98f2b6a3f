/*
 * Exposes the member nodes a cluster was formed from.
 */
package app.mapmarker;

import java.util.Collection;

/**
 * Nodes gathered into one cluster.
 */
public interface ItemGroup {

    Collection<ClusterNode> nodes();
}
