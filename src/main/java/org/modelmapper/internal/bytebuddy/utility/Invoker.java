/*
 * Abstracts reflective construction and method calls behind two methods, with the same checked
 * exceptions that java.lang.reflect declares for those operations.
 */
package org.modelmapper.internal.bytebuddy.utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface Invoker {

     Object newInstance(Constructor<?> constructor, Object[] args) throws InstantiationException, IllegalAccessException, InvocationTargetException;


     Object invoke(Method method, Object target, Object[] args) throws IllegalAccessException, InvocationTargetException;

}
