/*
 * Builds a Swing tree of cluster machines: a root whose children are the current cluster's node,
 * inserted first, and a pool node holding every other machine. Listeners on the cluster and
 * machine categories record the current cluster and stage machine adds, renames and removals in
 * three hash tables keyed by ItemId. doUpdate then rebuilds the cluster's children, moves
 * leftovers into the pool, and plays back deletes, adds and diffs on the tree nodes. A rebuild
 * waits until neither category is inside a block of changes and at least one has ended its exists
 * phase. Callers of waitForUpdate are released once both categories have finished that phase.
 */
package com.dravotec.clmgr.detailView;

import com.dravotec.clmgr.ClusterConstants;
import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.CategoryAdapter;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemComparator;
import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.NameRenderer;
import com.dravotec.sysadm.ui.treeView.BaseTreeModel;
import com.dravotec.sysadm.util.BinaryPredicate;
import com.dravotec.sysadm.util.PrivBroker;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;
import com.dravotec.sysadm.util.Sort;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class NodeTreeModel 
    extends BaseTreeModel
    implements ClusterConstants
{
    private Category _machineCategory;
    private Category _clusterCategory;
    private CategoryAdapter _machineListener;
    private CategoryAdapter _clusterListener;
    Item _cluster;
    /**
     * Machines outside the current cluster, keyed by ItemId; each value is also a child of the
     * pool node.
     */
    Hashtable _pool = new Hashtable();
    /**
     * Machine nodes currently under the cluster node; the whole table is replaced at the end of
     * each rebuild that has a cluster.
     */
    Hashtable _clusterNodes = new Hashtable();
    /**
     * Nodes made by machine itemAdded calls, waiting for the next rebuild to place them under the
     * cluster or in the pool.
     */
    Hashtable _newNodes = new Hashtable();
    NodeTypeTreeNode _clusterNode;
    NodeTypeTreeNode _root;
    private ResourceStack _rs;
    private NameRenderer _nameRenderer;
    private PrivBroker _broker;
    /**
     * Indexes into _nodeTypes: slot 0 holds the root itself and slot 1 the pool node. sort also
     * uses POOL_TYPE as the count of trailing root children left unsorted.
     */
    private static final int CLUSTER_TYPE=0;
    private static final int POOL_TYPE = 1;
    private static final int NUM_TYPES = 2;
    BaseTreeModel.DiffingTreeNode [] _nodeTypes = 
        new BaseTreeModel.DiffingTreeNode[ NUM_TYPES ];

    /**
     * One set of exists-phase and block-change flags per category; doUpdate, doEndBlockChanges and
     * waitForUpdate read them to decide when to rebuild and when to release waiters.
     */
    boolean _clusterEndExistsCalled;
    boolean _clusterInEndExists;
    boolean _clusterInBlockUpdate;
    boolean _nodeEndExistsCalled;
    boolean _nodeInEndExists;
    boolean _nodeInBlockUpdate;
    private Vector _updateListenerList = new Vector();

    /**
     * These are static, so each new model overwrites the strings for all instances.
     */
    private static String _newList;
    private static String _newLine;
    private static String _endNewList;
    private static String _busyString;
    private static String _errorString;
    private static String _continueLabel;
    private static String _cancelLabel;
    private static String _waitingForNode;


    private static final String CLASS_NAME = "NodeTreeModel";
    /**
     * Status key read by NodeCompare; the three-argument constructor replaces this default.
     */
    private String _nodeCompareStatusKey = "CAM_STATUS_CX";


    /**
     * Compares machine items using the status key held by the model when it is created.
     */
    private  class NodeCompare extends CategoryItemCompare
    {
        public NodeCompare()
        {
            _statusKey = _nodeCompareStatusKey;
        }
    }

    /**
     * Returns true only when o1 sorts before o2. Two string nodes compare lexically. A string node
     * and an item node are never less than each other, so the stable sort leaves their relative
     * order alone. The comparator is made on the first comparison, after the constructors have
     * set the status key.
     */
    private BinaryPredicate _binaryPredicate = new BinaryPredicate() {
            ItemComparator _comparator;
            
            public boolean apply( Object o1, Object o2 )
            {
                boolean ret;
                if (_comparator == null)
                    _comparator = new NodeCompare();
                o1=((DefaultMutableTreeNode)o1).getUserObject();
                o2=((DefaultMutableTreeNode)o2).getUserObject();
                if (o1 instanceof String)
                {
                    if (o2 instanceof String)
                    { // this takes care of the case where two locators are in the 
                        ; // same spot and thus everything is equal.
                        if(((String) o1).compareTo( (String)o2) < 0)
                            ret = true;
                        else 
                            ret = false;
                    } else
                    {
                        ret = false;
                    }
                } else
                if (o2 instanceof String)
                {
                    ret = false;
                } else
                {
                    if(this._comparator.compareItems( (Item)o1, (Item)o2 ) < 0)
                    {
                            ret = true;
                    } else ret = false;
                }
                return ret;
            }
        };


     
    /**
     * Tree node that orders its children with the owning model's predicate, so cluster members and
     * pool members share one ordering.
     */
    static class NodeTypeTreeNode extends BaseTreeModel.DiffingTreeNode
    {
        private final NodeTreeModel treeModel;

        public NodeTypeTreeNode(NodeTreeModel treeModel,
                                Object userObject){
            super(treeModel,userObject);
            this.treeModel=treeModel;
        }


        protected BinaryPredicate getBinaryPredicate() 
        {
            return treeModel._binaryPredicate;
        }

        protected boolean sort(Object [] objects)
        {
            // Sorts the range from 0 up to the end bound, and for the root that bound is the
            // length minus one. Example: root children [cluster node, pool node] sort only index
            // 0.
            Sort.stable_sort( objects,
                              0,
                              ((this==treeModel._root)?
                               objects.length-POOL_TYPE: // leave the root's last child unsorted
                               objects.length),
                              getBinaryPredicate() );
            return true;
        }
    }

    public NodeTreeModel(HostContext hc,
                            ResourceStack rs)
    {
        super(rs);

        _rs = rs;
        // The bundle is pushed before the getString calls so that the NodeTreeModel keys resolve
        // from it.
        _rs.pushBundle("com.dravotec.clmgr.detailView.NodeTreeModelP");

        String poolRoot = rs.getString("NodeTreeModel.poolRoot");
        _newList = rs.getString("NodeTreeModel.newList");
        _newLine = rs.getString("NodeTreeModel.newLine");
        _endNewList = rs.getString("NodeTreeModel.endNewList");
        _busyString = rs.getString("NodeTreeModel.busyString");
        _continueLabel = rs.getString("NodeTreeModel.continueLabel");
        _cancelLabel = rs.getString("NodeTreeModel.cancelLabel");
        _waitingForNode = rs.getString("NodeTreeModel.waitingForNode");
        _broker = hc.getPrivBroker();
        _nameRenderer = hc.getNameRenderer("com.dravotec.clmgr.category.MachineCategory");
        // The root fills slot CLUSTER_TYPE, and the pool node becomes its first child; the cluster
        // node is later inserted at index 0, which keeps the pool last.
        _root = new NodeTypeTreeNode(this,"REAL-ROOT");
        _nodeTypes[ CLUSTER_TYPE ] = _root;
        _nodeTypes[ POOL_TYPE ] = new NodeTypeTreeNode( this, poolRoot );
        _root.add( _nodeTypes[ POOL_TYPE ] );
        _clusterCategory = hc.getCategory("com.dravotec.clmgr.category.ClusterCategory");
        _clusterCategory.addCategoryListener(_clusterListener = 
                                             new CategoryAdapter()
                                             {
                                                 // The flags are set before doUpdate, so the last
                                                 // category to end its exists phase releases the
                                                 // waiting listeners.
                                                 public void endExists()
                                                 {
                                                     _clusterInEndExists = false;
                                                     _clusterEndExistsCalled=true;
                                                     doUpdate();
                                                 }

                                                 // Only items of ClusterCategory type are taken; when
                                                 // several are added, the last one becomes the
                                                 // current cluster.
                                                 public void itemAdded(Item cluster)
                                                 {
                                                     if (cluster.getType().equals("com.dravotec.clmgr.category.ClusterCategory"))
                                                     {
                                                         _cluster = cluster;
                                                     }
                                                 }
            
                                                 public void itemChanged(Item old,Item newI)
                                                 {
                                                     // The match is by reference, so the model follows
                                                     // the replacement item.
                                                     if (_cluster == old)
                                                     {
                                                         _cluster = newI;
                                                     }
                                                 }
            
                                                 public void itemRemoved(Item dead)
                                                 {
                                                     if (_cluster == dead)
                                                         _cluster = null;
                                                 }

                                                 // While this is true, doUpdate does nothing;
                                                 // endBlockChanges clears it and retries.
                                                 public void startBlockChanges()
                                                 {
                                                     _clusterInBlockUpdate = true;
                                                 }
                                                 
                                                 public void endBlockChanges()
                                                 {
                                                     _clusterInBlockUpdate = false;
                                                     doUpdate();
                                                 }

                                                 // Marks the exists phase as running, which holds
                                                 // back the release of waiting listeners in
                                                 // doEndBlockChanges.
                                                 public void startExists()
                                                 {
                                                     _clusterInEndExists = true;
                                                 }

                                             });

        // listen to machine category
        _machineCategory = hc.getCategory("com.dravotec.clmgr.category.MachineCategory");
        _machineCategory.addCategoryListener(_machineListener = new CategoryAdapter()
                                                             {
                                                                 public void endExists()
                                                                 {
                                                                     _nodeInEndExists=false;
                                                                     _nodeEndExistsCalled=true;
                                                                     doUpdate();
                                                                 }

                                                                 public void itemAdded(Item added)
                                                                 {
                                                                     // The node waits for the next rebuild; a second add
                                                                     // with the same selector replaces the earlier
                                                                     // waiting node.
                                                                     Object o = new ItemId("com.dravotec.clmgr.category.MachineCategory",added.getSelector());
                                                                 //this will help us decide what to do
                                                                     _newNodes.put(o,new NodeTypeTreeNode(NodeTreeModel.this, added));
                                                                 }
                                                                 
                                                                 public void itemChanged(Item old, Item latest)
                                                                 {
                                                                     // Both the old and new selectors are wrapped so that
                                                                     // a rename can be detected. The node is looked up in
                                                                     // _clusterNodes, then _newNodes, then _pool. The
                                                                     // first hit is re-keyed under the new id on a
                                                                     // rename, or diffed against the new item otherwise;
                                                                     // a machine found in none of them is ignored.
                                                                     ItemId i=new ItemId("com.dravotec.clmgr.category.MachineCategory",old.getSelector());
                                                                     ItemId j = new ItemId("com.dravotec.clmgr.category.MachineCategory",latest.getSelector());
                                                                     Object o;
                                                                     NodeTypeTreeNode n;
                                                                     if ( (o=_clusterNodes.get(i)) != null)
                                                                     {
                                                                         n = (NodeTypeTreeNode)o;
                                                                         if (!i.equals(j))
                                                                         {
                                                                             // For a cluster member, the node also takes the new
                                                                             // item as its user object before re-keying.
                                                                             n.superSetUserObject( latest );
                                                                             _clusterNodes.remove(i);
                                                                             _clusterNodes.put(j,n);
                                                                         } else n.itemChanged(latest); //allow ourselves to do a diffing.
                                                                     }
                                                                     else
                                                                     {
                                                                         if ( (o=_newNodes.get(i)) != null)
                                                                         {
                                                                             n = (NodeTypeTreeNode)o;
                                                                             if (!i.equals(j))
                                                                             {
                                                                                 _newNodes.remove(i);
                                                                                 _newNodes.put(j,n);
                                                                             } else n.itemChanged(latest);
                                                                             
                                                                         } else
                                                                         {
                                                                             if ( (o=_pool.get(i)) != null)
                                                                             {
                                                                                 n = (NodeTypeTreeNode)o;
                                                                                 if (!i.equals(j))
                                                                                 {
                                                                                    // this is OK since all we're doing is keeping
                                                                                     // i and j in synch.
                                                                                     _pool.remove(i);
                                                                                     _pool.put(j,n);
                                                                                 } else n.itemChanged(latest);
                                                                             }
                                                                         }


                                                                     }
   
                                                                 }

                                                                 public void itemRemoved(Item item)
                                                                 {
                                                                     // A pool entry is also detached from the pool tree
                                                                     // node. Otherwise the id is dropped from _newNodes
                                                                     // or, failing that, from _clusterNodes; a cluster
                                                                     // member's tree node stays until the next rebuild
                                                                     // clears the cluster node's children.
                                                                     ItemId i = new ItemId("com.dravotec.clmgr.category.MachineCategory",item.getSelector());;
                                                                     Object o;
                                                                     if ((o=_pool.remove(i))!=null)
                                                                     {
                                                                         _nodeTypes[ POOL_TYPE ].remove( (MutableTreeNode)o );
                                                                     } else if ((o=_newNodes.remove(i)) == null ) //still gotta clean up.
                                                                         _clusterNodes.remove(i);
                                                                 }

                                                                 public void startBlockChanges()
                                                                 {
                                                                     _nodeInBlockUpdate=true;
                                                                 }
                                                                 
                                                                 public void startExists()
                                                                 {
                                                                     _nodeInEndExists=true;
                                                                 }
                                                                 
                                                                 public void endBlockChanges()
                                                                 {
                                                                     _nodeInBlockUpdate=false;
                                                                     doUpdate();
                                                                 }

                                                                 
                                                             });
        
    }

    public NodeTreeModel(HostContext hc,
                            ResourceStack rs,
                            String nodeCompareStatusKey)
    {
        // The key is set after the two-argument constructor has registered the listeners;
        // NodeCompare reads it only when the predicate first compares.
        this(hc,rs);
        _nodeCompareStatusKey=nodeCompareStatusKey;
    }

    /**
     * Every end-of-block and end-of-exists callback calls this, so the last category to finish its
     * block triggers the rebuild.
     */
    final void doUpdate()
    {
        if (!_nodeInBlockUpdate && !_clusterInBlockUpdate)
        {
            doEndBlockChanges();
        }
    }

    private void updateClusterNodes()
    {
        // first check out the currently selected cluster
        // get the nodes and diff them
        Hashtable newNodeHash = null;
        
        if (_cluster != null)
        {
            /*if something in the pool:
              remove it from the pool
              add it with the new name to cluster
              else
              if something in addtoCluster: 
              rename it to new name

              Add the cluster to the clusterlist
            */
            newNodeHash = new Hashtable();
            
            // get all nodes of interest

            // The cluster's node is made on the first rebuild with a cluster, before the pool.
            if (_clusterNode == null)
            {
                _clusterNode = new NodeTypeTreeNode(this, _cluster);
                _root.insert(_clusterNode, 0);
            }
            // The cluster node's children are cleared and rebuilt from the cluster's machine list
            // each time; nodes are reused from the tables, so their state carries over.
            _clusterNode.removeAllChildren();

            // The count is read as a long and cast; the names are read from _MACHINE_0 up to
            // _MACHINE_ followed by count minus one.
            final int numChildren = (int)_cluster.getLong( "_NUM_MACHINES" );

            buildChildKeys( numChildren );

            // Walks from last to first and inserts at index 0, so the children end up in list
            // order. Example with machines a, b, c: a is found in the pool and detached from it, b
            // is taken from _newNodes, and c, found nowhere, gets a placeholder; newNodeHash then
            // holds only a and b.
            for (int j=numChildren - 1; j >= 0; j--)
            {
                String name = _cluster.getString( (String)_childKeys.elementAt( j ) );
                ItemId i = new ItemId("com.dravotec.clmgr.category.MachineCategory",name);
                Object o;
                if ((o=_pool.remove(i))!=null)
                {
                        _nodeTypes[ POOL_TYPE ].remove((MutableTreeNode)o);
                        newNodeHash.put(i,o);
                }
                else
                {
                    o=_newNodes.remove(i);
                    if (o == null)
                    {
                        o=_clusterNodes.remove(i);
                    }                  
                    if (o==null)
                    {
                        // The placeholder carries the waiting text and isn't recorded in any
                        // table, so each rebuild makes a fresh one until the machine item arrives.
                        o=new NodeTypeTreeNode(this,_waitingForNode);
                    } else
                       newNodeHash.put(i,o);
                }

                _clusterNode.insert((MutableTreeNode)o, 0);
            }
            // The predicate treats the placeholder's string and machine items as never less than
            // each other, so the stable sort keeps the placeholder's position relative to the
            // items.
            _clusterNode.childrenNeedSort();
        }
        // Whatever is still in _clusterNodes was missing from the cluster's list this time, so it
        // moves into the pool.
        for (Enumeration e = _clusterNodes.keys();e.hasMoreElements();)
        {
            Object i = e.nextElement();
            Object o;
            o=_clusterNodes.remove(i);
            if (o!=null)
            {
                    _pool.put(i,o);
                    _nodeTypes[ POOL_TYPE ].insert((MutableTreeNode)o, 0);
                    _nodeTypes[POOL_TYPE].childrenNeedSort();
            }
        }
       
        // Waiting adds that the cluster didn't claim also go to the pool.
        for (Enumeration e = _newNodes.keys();e.hasMoreElements();)
        {
            Object i = e.nextElement();
            Object o;
            o=_newNodes.remove(i);
            if (o!=null)
            {
                    _pool.put(i,o);
                    _nodeTypes[ POOL_TYPE ].insert((MutableTreeNode)o, 0);
                    _nodeTypes[ POOL_TYPE ].childrenNeedSort();
            }
        }

        // With no current cluster the table isn't replaced, but the loop above has already emptied
        // it, so every former member now sits in the pool.
        if (newNodeHash!=null)
            _clusterNodes = newNodeHash;

    }


     final void doEndBlockChanges()
     {
         // Nothing is rebuilt until at least one category has ended its exists phase.
         if (_clusterEndExistsCalled || _nodeEndExistsCalled)
         {
             updateClusterNodes();
             // Playback runs in three passes: deletes, then adds, then diffs. Each pass handles
             // the cluster node first and then the root and the pool node, and the inherited
             // _playingBack flag stays true throughout.
             _playingBack = true;
             if (_clusterNode != null)
                 _clusterNode.performDeletes();
             for( int j=0; j<NUM_TYPES; j++ )
             {                
                     _nodeTypes[ j ].performDeletes();
             }
         
             if (_clusterNode != null)
                 _clusterNode.performAdds();
             for( int j=0; j<NUM_TYPES; j++ )
             {                
                     _nodeTypes[ j ].performAdds();
             }

             if (_clusterNode != null)
                 _clusterNode.performDiff();
             for( int j=0; j<NUM_TYPES; j++ )
             {                
                     _nodeTypes[ j ].performDiff();
             }
             _playingBack = false;        
             // Waiters are released only when both categories have ended exists and neither has
             // started it again.
             if (_clusterEndExistsCalled && _nodeEndExistsCalled && 
                 !_nodeInEndExists && !_clusterInEndExists)
             {
                 updateListeners();
             }
         }
     }

    public void dispose()
    {
        // Waiting listeners get success before the category listeners are removed, so the queue is
        // empty after disposal.
        updateListeners();

        _machineCategory.removeCategoryListener(_machineListener);
        _clusterCategory.removeCategoryListener(_clusterListener);
    }



    public int getNumNodes()
    {
        // Counts the pool entries plus two; cluster members and waiting adds aren't included.
        // Example: three pooled machines give 5.
        return _pool.size() + 2;
    }

    public String[] getPossibleCategories()
    {
        return new String[] {
                "com.dravotec.clmgr.category.ClusterCategory",
                    "com.dravotec.clmgr.category.MachineCategory" };
    }

    /**
     * Cache of the attribute keys _MACHINE_0, _MACHINE_1 and onward, shared by the rebuild and
     * getChildArray; it only ever grows.
     */
    private Vector _childKeys = new Vector(10);

    private void buildChildKeys(final int maxCell)
    {
        // Example: with size 2 and maxCell 4, this appends _MACHINE_2 and _MACHINE_3; a smaller or
        // equal maxCell does nothing.
        if( maxCell > _childKeys.size() )
        {
            final int min = _childKeys.size();

            _childKeys.setSize( maxCell );

            for (int index = min; index < maxCell; index++)
            {
                _childKeys.setElementAt(
                    new StringBuffer( "_MACHINE_" ).append(index).toString(), index );
            }
        }
    }

    private String[] getChildArray(Item i)
    {
        // Machine items have no children; any other item is read as a cluster, and its
        // _NUM_MACHINES names are returned in key order.
        if (i.getType().equals("com.dravotec.clmgr.category.MachineCategory"))
        {
            return new String[0];
        }
        else
        {
            int numMachines = (int) i.getLong("_NUM_MACHINES");

            buildChildKeys( numMachines );
            
            String[] children = new String[numMachines];
            
            for (int j = numMachines - 1; j >= 0; j--)
            {
                children[j] = i.getString( (String)_childKeys.elementAt( j ) );
            }
            return children;
        }
    }

    private boolean childrenDiffer(String[] cl1, String[] cl2)
    {
        // Two nulls are equal and one null differs; otherwise the arrays differ by length, or at
        // any index where exactly one entry is null or the strings are unequal. Example: {a,b}
        // against {a,c} differs at index 1.
        if (cl1 == null)
        {
            if (cl2 == null)
            {
                return false;
            }
            return true;
        }
        
        if (cl2 == null)
        {
            return true;
        }
            
        if (cl1.length != cl2.length)
        {
            return true;
        }

        for (int j = cl1.length - 1; j >= 0; j--)
        {
            if (cl1[j] == null)
            {
                if (cl2[j] == null)
                {
                    continue;
                }

                return true;
            }
                
            if (cl2[j] == null)
            {
                return true;
            }

            if (! (cl1[j].equals(cl2[j])) )
            {
                return true;
            }
        }
        
        return false;

    }

    public Icon getDragIcon(Item [] elements)
    {
        return null;
    }

    public void waitForUpdate( ResultListener rl )
    {
        // Succeeds at once when both categories have ended exists and neither is in a block of
        // changes; otherwise the listener is queued for updateListeners.
        if (_clusterEndExistsCalled && _nodeEndExistsCalled && 
            !_clusterInBlockUpdate && ! _nodeInBlockUpdate)
        {
            
                rl.succeeded(new ResultEvent(this));
        }
        else
        {
            _updateListenerList.addElement(rl);
        }
    }
    final void updateListeners()
    {
        // Drains the queue in order. Each listener is removed before it is called and gets its own
        // ResultEvent with this model as the source.
        while (_updateListenerList.size() > 0)
        {
            ResultListener rl = (ResultListener)_updateListenerList.firstElement();
            _updateListenerList.removeElementAt(0);
            rl.succeeded(new ResultEvent(this));
        }
    }
}
