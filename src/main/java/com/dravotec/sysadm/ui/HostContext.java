package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.PrivBroker;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The connection to the managed host: its name, its privileged commands, its categories, and
 * the registry of the program's windows (clients) that work on it. The host's data and
 * commands are found in the folder named by the system property sysadm.host.
 */
public class HostContext {

    private static final String CLASS_NAME = "HostContext";

    private final String _hostName;
    private final File _hostDir;
    private final PrivBroker _privBroker;
    private final Hashtable _clients = new Hashtable();
    private final Hashtable _categories = new Hashtable();
    private TaskRegistry _taskRegistry;

    /**
     * A window of the program.
     */
    public static class Client {

        private final Frame _frame;

        /**
         * @param uic the window's UIContext.
         */
        public Client(Frame frame, UIContext uic) {
            _frame = frame;
        }

        public Frame getFrame() {
            return _frame;
        }
    }

    public HostContext(String hostName) {
        _hostName = hostName;
        _hostDir = new File(System.getProperty("sysadm.host", "stubs/host"));
        _privBroker = new PrivBroker(new File(_hostDir, "privbin"), hostName, new Runnable() {
            public void run() {
                Vector categories = new Vector(_categories.values());
                for (int i = 0; i < categories.size(); i++) {
                    ((Category) categories.elementAt(i)).update();
                }
            }
        });
    }

    public String getHostName() {
        return _hostName;
    }

    /**
     * The folder that holds the host's data.
     */
    public File getHostDir() {
        return _hostDir;
    }

    public PrivBroker getPrivBroker() {
        return _privBroker;
    }

    /**
     * Registers the client under the key; a client registered before moves to the new key.
     */
    public void registerClient(Client client, String key) {
        unregisterClient(client);
        Vector v = (Vector) _clients.get(key);
        if (v == null) {
            _clients.put(key, v = new Vector());
        }
        v.addElement(client);
    }

    public void unregisterClient(Client client) {
        for (Enumeration e = _clients.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            Vector v = (Vector) _clients.get(key);
            v.removeElement(client);
            if (v.isEmpty()) {
                _clients.remove(key);
            }
        }
    }

    /**
     * @return the clients registered under the key; empty when there are none.
     */
    public Vector getClients(String key) {
        Vector v = (Vector) _clients.get(key);
        return v == null ? new Vector() : new Vector(v);
    }

    /**
     * @return a Hashtable from each key to the Vector of its clients.
     */
    public Hashtable getAllClients() {
        Hashtable all = new Hashtable();
        for (Enumeration e = _clients.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            all.put(key, new Vector((Vector) _clients.get(key)));
        }
        return all;
    }

    /**
     * Closes every client's window and ends the program.
     */
    public void exit(int code) {
        for (Enumeration e = getAllClients().elements(); e.hasMoreElements(); ) {
            Vector v = (Vector) e.nextElement();
            for (int i = 0; i < v.size(); i++) {
                ((Client) v.elementAt(i)).getFrame().dispose();
            }
        }
        System.exit(code);
    }

    /**
     * @return the one Category object of that name.
     */
    public synchronized Category getCategory(String name) {
        Category c = (Category) _categories.get(name);
        if (c == null) {
            c = new Category(name, new File(new File(_hostDir, "categories"), name), null);
            _categories.put(name, c);
        }
        return c;
    }

    /**
     * @return a Category of the child category's items that are associated with the parent
     *         item. The host lists their selectors in the file
     *         associations/parentCategory/parentSelector/childCategory.
     */
    public synchronized Category getAssociation(String parentCategory, String parentSelector,
                                                String childCategory) {
        String key = parentCategory + "/" + parentSelector + "/" + childCategory;
        Category c = (Category) _categories.get(key);
        if (c == null) {
            c = new Category(childCategory, new File(new File(_hostDir, "categories"),
                                                     childCategory),
                             new File(new File(_hostDir, "associations"), key));
            _categories.put(key, c);
        }
        return c;
    }

    /**
     * @return the registry of the tasks the program offers for this host.
     */
    public synchronized TaskRegistry getTaskRegistry() {
        if (_taskRegistry == null) {
            _taskRegistry = new TaskRegistry(this);
        }
        return _taskRegistry;
    }

    public NameRenderer getNameRenderer(String categoryName) {
        return new NameRenderer();
    }

    /**
     * Shows the help topic: runs the help viewer named by the system property sysadm.help with
     * the help set and the key.
     */
    public static void help(String helpSet, String key) {
        String viewer = System.getProperty("sysadm.help");
        if (viewer == null) {
            Log.error(CLASS_NAME, "no help viewer (sysadm.help) for " + helpSet + " " + key);
            return;
        }
        try {
            new ProcessBuilder(new String[] { viewer, helpSet, key }).inheritIO().start();
        } catch (IOException e) {
            Log.error(CLASS_NAME, "help: " + e);
        }
    }
}
