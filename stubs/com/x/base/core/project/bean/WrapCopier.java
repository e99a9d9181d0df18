/* Stand-in for the platform's WrapCopier: copies an entity's field values into new wrappers. */
package com.x.base.core.project.bean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class WrapCopier<T, W> {

	private final List<Field> copied = new ArrayList<>();
	private final Constructor<W> constructor;

	WrapCopier(Class<T> origin, Class<W> destination, List<String> fields, List<String> fieldsLeftOut) {
		for (Class<?> c = origin; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && (fields == null || fields.contains(f.getName()))
						&& (fieldsLeftOut == null || !fieldsLeftOut.contains(f.getName()))) {
					f.setAccessible(true);
					copied.add(f);
				}
			}
		}
		try {
			constructor = destination.getDeclaredConstructor();
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		constructor.setAccessible(true);
	}

	public W copy(T origin) throws Exception {
		W wo = constructor.newInstance();
		for (Field f : copied) {
			f.set(wo, f.get(origin));
		}
		return wo;
	}

	public List<W> copy(List<T> origins) throws Exception {
		List<W> wos = new ArrayList<>();
		for (T o : origins) {
			wos.add(copy(o));
		}
		return wos;
	}
}
