// Stand-in old printer (a device that can't be had here), written from the app's requests: the USB disk in it.
package standin.oldprinter;

import java.util.ArrayList;
import java.util.List;

/**
 * The USB disk as the app browses it (ui/control/DiskViewActivity): folders and G-code files, shown a
 * page at a time. The printer keeps one place (folder and page) for all users, as the VEW commands
 * move it: "0" shows it again, "1" the next page, "2" the page before, "3" the parent folder; a row
 * index (CMD "FILE,row") opens a folder or names the file to print.
 *
 * A listing is "up,pgUp,pgDn,list" (flags 1/0): up when not at the top, pgUp/pgDn when there is a page
 * before/after. On a page the folders come first, written together as one entry "&lt;A&gt;&lt;B&gt;",
 * then the files, entries joined by ':'; the row index counts in that order, as the app adds its rows.
 */
final class UsbDisk {
    static final int PAGE_SIZE = 6;

    static final class Entry {
        final String name;
        final boolean folder;
        final List<Entry> children = new ArrayList<>();
        Entry parent;
        /** A file's print time in seconds (at time scale 1) and the height it ends at. */
        final int seconds;
        final double height;

        Entry(String name, boolean folder, int seconds, double height) {
            this.name = name;
            this.folder = folder;
            this.seconds = seconds;
            this.height = height;
        }

        String path() {
            return parent == null ? "" : parent.path() + "/" + name;
        }
    }

    private final Entry root = new Entry("", true, 0, 0);
    private Entry cwd = root;
    private int page;

    /** A disk with a few folders and files. */
    static UsbDisk withSamples() {
        UsbDisk d = new UsbDisk();
        d.addFile("/benchy.gcode", 1800, 48);
        d.addFile("/cube_20mm.gcode", 600, 20);
        d.addFile("/vase.gcode", 2400, 150);
        d.addFile("/bracket.gcode", 900, 12);
        d.addFile("/gear.gcode", 1200, 10);
        d.addFile("/phone_stand.gcode", 1500, 60);
        d.addFile("/clip.gcode", 300, 5);
        d.addFile("/Models/dragon.gcode", 3600, 120);
        d.addFile("/Models/owl.gcode", 2700, 80);
        d.addFile("/Models/Parts/hinge.gcode", 450, 8);
        d.addFile("/Tests/calibration.gcode", 240, 2);
        d.addFile("/Tests/temp_tower.gcode", 1800, 50);
        return d;
    }

    /** Adds a file (and the folders on its path): path like "/Folder/name.gcode". */
    synchronized Entry addFile(String path, int seconds, double height) {
        String[] parts = path.replaceAll("^/+", "").split("/");
        Entry dir = root;
        for (int i = 0; i < parts.length - 1; i++) {
            dir = child(dir, parts[i], true);
        }
        Entry f = new Entry(parts[parts.length - 1], false, seconds, height);
        f.parent = dir;
        dir.children.removeIf(e -> e.name.equals(f.name));
        dir.children.add(f);
        return f;
    }

    /** Adds an empty folder: path like "/Folder/Sub". */
    synchronized void addFolder(String path) {
        Entry dir = root;
        for (String p : path.replaceAll("^/+", "").split("/")) {
            if (!p.isEmpty()) {
                dir = child(dir, p, true);
            }
        }
    }

    private static Entry child(Entry dir, String name, boolean folder) {
        for (Entry e : dir.children) {
            if (e.folder == folder && e.name.equals(name)) {
                return e;
            }
        }
        Entry e = new Entry(name, folder, 0, 0);
        e.parent = dir;
        dir.children.add(e);
        return e;
    }

    /** The entries of the current folder in listing order: folders, then files. */
    private List<Entry> ordered() {
        List<Entry> out = new ArrayList<>();
        for (Entry e : cwd.children) {
            if (e.folder) {
                out.add(e);
            }
        }
        for (Entry e : cwd.children) {
            if (!e.folder) {
                out.add(e);
            }
        }
        return out;
    }

    private List<Entry> pageEntries() {
        List<Entry> all = ordered();
        int from = Math.min(page * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    /** VEW "0".."3"; anything else shows the current page. */
    synchronized void view(String how) {
        int pages = Math.max(1, (ordered().size() + PAGE_SIZE - 1) / PAGE_SIZE);
        switch (how == null ? "0" : how.trim()) {
            case "1":
                page = Math.min(page + 1, pages - 1);
                break;
            case "2":
                page = Math.max(page - 1, 0);
                break;
            case "3":
                if (cwd.parent != null) {
                    cwd = cwd.parent;
                    page = 0;
                }
                break;
            default:
                break;
        }
    }

    synchronized String listing() {
        List<Entry> all = ordered();
        StringBuilder folders = new StringBuilder();
        List<String> entries = new ArrayList<>();
        for (Entry e : pageEntries()) {
            if (e.folder) {
                folders.append('<').append(e.name).append('>');
            } else {
                entries.add(e.name);
            }
        }
        if (folders.length() > 0) {
            entries.add(0, folders.toString());
        }
        String up = cwd.parent != null ? "1" : "0";
        String pgUp = page > 0 ? "1" : "0";
        String pgDn = (page + 1) * PAGE_SIZE < all.size() ? "1" : "0";
        return up + "," + pgUp + "," + pgDn + "," + String.join(":", entries);
    }

    /** The entry at a row of the current page, or null. A folder is entered at once. */
    synchronized Entry open(int row) {
        List<Entry> rows = pageEntries();
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        Entry e = rows.get(row);
        if (e.folder) {
            cwd = e;
            page = 0;
        }
        return e;
    }

    /** Back to the top folder, first page (as after the disk is plugged in again). */
    synchronized void reset() {
        cwd = root;
        page = 0;
    }

    synchronized String currentFolder() {
        return cwd.path().isEmpty() ? "/" : cwd.path();
    }

    synchronized int currentPage() {
        return page;
    }
}
