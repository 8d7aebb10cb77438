// DBFlow stand-in.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {

  private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
  private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
  private static Context context;

  // Starts afresh; databases open when first used.
  public static synchronized void init(Context context) {
    FlowManager.context = context;
    databases.clear();
  }

  public static synchronized DatabaseDefinition getDatabase(Class<?> database) {
    return databases.computeIfAbsent(database, key -> new DatabaseDefinition(context, key));
  }

  public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> model) {
    // Any class gets an adapter here, while DBFlow throws for a class that is not registered as a
    // table.
    return (ModelAdapter<T>) adapters.computeIfAbsent(model, ModelAdapter::new);
  }
}
