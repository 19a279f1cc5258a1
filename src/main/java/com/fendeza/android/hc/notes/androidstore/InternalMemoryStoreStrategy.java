package com.fendeza.android.hc.notes.androidstore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fendeza.android.hc.notes.helper.IdGenerator;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.StoreStrategy;
import com.fendeza.android.hc.notes.model.Todo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.joda.time.DateTime;

public class InternalMemoryStoreStrategy implements StoreStrategy {

  private static final String TAG = "InternalMemoryStore";
  private static final String PATH = "notes";

  private ObjectMapper mapper = new ObjectMapper();
  /**
   * File names still to read in chunked loading. getItemLoadCount fills it and loadChunk drains it
   * one name at a time.
   */
  private Queue<String> filesToLoad = new LinkedList<String>();
  /**
   * Items parsed so far in chunked loading. getItemLoadCount replaces this list rather than
   * clearing it.
   */
  private List<DataItem> chunkLoadedDocuments = new LinkedList<DataItem>();
  private static final String NOTE_APPEND = "notes";
  private static final String TODO_APPEND = "todos";

  private static final String TYPE_NOTE = "note";
  private static final String TYPE_TODO = "todo";
  private Activity activity;
  
  public InternalMemoryStoreStrategy(Activity activity){
    this.activity = activity;
  }
  

  @Override
  public List<DataItem> getAllItems() {
    File folder = activity.getFilesDir();
    Log.v(TAG, "folder is " + folder.getAbsolutePath());
    List<DataItem> items = new ArrayList<DataItem>();
    if (folder.isDirectory()){
      Log.v(TAG, "folder is directory, can write " + folder.canWrite() + " can read " + folder.canRead() + " elements " + folder.listFiles().length );
      // list returns every file name in the directory, and load filters out those that are not
      // items.
      for (String f : folder.list()){
        DataItem item = load(f);
        if (item != null) {
          items.add(item);
        }
      }
    }
    return items;
  }

  @Override
  public DataItem load(String id) {
    // file names without a type prefix are not data items
    if (id.indexOf("-") < 0) {
      return null;
    }
    String type = id.substring(0, id.indexOf("-"));
    DataItem item = null;
    try {
      FileInputStream inputStream = activity.openFileInput(id);
      if (type.equals(TYPE_NOTE)) {
        item = mapper.readValue(inputStream, Note.class);
        Log.v(TAG, "loaded notes item: " + item);
      } else if (type.equals(TYPE_TODO)) {
        item = mapper.readValue(inputStream, Todo.class);
        Log.v(TAG, "loaded todo item: " + item);
      } else {
        inputStream.close();
      }
      if (item != null) {
        // A freshly read item matches its file, so it is marked as stored now.
        item.setDateLastStored(new DateTime());
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (JsonParseException e) {
      e.printStackTrace();
    } catch (JsonMappingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return item;
  }

  @Override
  public String store(DataItem dataItem) {
    // A null or empty id is generated before writing, because the id is the file name.
    if (dataItem.getId() == null || dataItem.getId().equals("")) {
      dataItem.setId(IdGenerator.INSTANCE.generate(dataItem));
    }
    // Saved so it can be restored if writing fails.
    DateTime lastStored = dataItem.getDateLastStored();
    dataItem.setDateLastStored(new DateTime());

    Log.v("InternalMemoryStoreStrategy", "Storing item - " + dataItem.getId());
    try {
      Log.v("InternalMemoryStoreStrategy", ""+mapper.writeValueAsString(dataItem));
      writeToStore(mapper.writeValueAsString(dataItem), dataItem);
    } catch (IOException e) {
      // Not stored: the item stays unsaved for the next store, and no id is returned.
      Log.e(TAG, "Storing item failed - " + dataItem.getId(), e);
      dataItem.setDateLastStored(lastStored);
      return null;
    }
    return dataItem.getId();
  }

  private void writeToStore(String json, DataItem dataItem) throws IOException {
    // MODE_PRIVATE replaces any existing file of this name, so storing an item again overwrites
    // its earlier version.
    OutputStreamWriter outWriter = new OutputStreamWriter(activity.openFileOutput(dataItem.getId(), Context.MODE_PRIVATE));
    try {
      outWriter.write(json);
    } finally {
      outWriter.close();
    }
  }

  @Override
  public void remove(DataItem dataItem) {
    // Deletes the file named by the id. The boolean result of deleteFile is not checked.
    activity.deleteFile(dataItem.getId());
  }

  @Override
  public int getItemLoadCount() {
    // New lists are made on each call, so a second count restarts chunked loading and drops the
    // items from the earlier pass.
    filesToLoad = new LinkedList<String>();
    chunkLoadedDocuments = new LinkedList<DataItem>();
    File folder = activity.getFilesDir();
    if (folder.isDirectory()){
      for (String f : folder.list()){
        filesToLoad.add(f);
      }
    }
    
    // The count includes files that load will reject, so getLoadedDocumentsCount can end lower
    // than this.
    return filesToLoad.size();
  }

  @Override
  public boolean hasUnloadedDocuments() {
    return filesToLoad.size() > 0;
  }

  @Override
  public void loadChunk() {
    // Call only while hasUnloadedDocuments is true. poll gives null on an empty queue, and load
    // needs a file name.
    String next = filesToLoad.poll();
    DataItem item = load(next);
    if (item != null) {
      chunkLoadedDocuments.add(item);
    }
  }

  @Override
  public int getLoadedDocumentsCount() {
    return chunkLoadedDocuments.size();
  }

  @Override
  public List<DataItem> getLoadedDocuments() {
    // Returns the list object itself. Further loadChunk calls add to it, and getItemLoadCount
    // swaps in a new one.
    return chunkLoadedDocuments;
  }

}
