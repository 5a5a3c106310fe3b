package me.android.sportsland.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures on the device: its name and the paths of the pictures in it.
 */
public class FileTraversal {
    public String filename;
    public List<String> filecontent = new ArrayList<String>();
}
