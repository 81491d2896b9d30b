package com.dravotec.clmgr;

/**
 * Constants of the cluster products, for the classes that implement it.
 */
public interface ClusterConstants {
}
