/*
 * Looks up Active Objects entities by their KEY column, and getByKeyOrCreate falls back to
 * creating a row with that key when the lookup finds nothing.
 */
package cz.norratix.namymap.server.utils;

import com.atlassian.activeobjects.external.ActiveObjects;

import java.util.Optional;

import net.java.ao.DBParam;
import net.java.ao.Entity;
import net.java.ao.Query;

public class AoUtil {

  public static final String KEY = "KEY";
  
  public static <T extends Entity> Optional<T> getByKey(ActiveObjects ao, Class<T> tClass,String key){
    if(key == null || key.isEmpty()){
      return Optional.empty();
    }
    // Only the first match is used, so one row is enough.
    Query query = Query.select().where(KEY+" = ?",key).limit(1);
    T[] results = ao.find(tClass,query);
    if(results.length > 0){
      return Optional.of(results[0]);
    }else{
      return Optional.empty();
    }
  }
  
  public static <T extends Entity> T getByKeyOrCreate(ActiveObjects ao, Class<T> tClass,String key){
    Optional<T> result = getByKey(ao, tClass,key);
    // The factory runs only when the lookup is empty, so a null or empty key also leads to a new
    // row.
    return result.orElseGet(()-> ao.create(tClass, new DBParam(KEY,key)));
  }
}
