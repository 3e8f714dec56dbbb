package com.ixvirio.recycleradapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the AbsViewHolder a DisplayItemHelper binds. ItemTypeManager reads it at run time when the
 * helper is registered, so it is kept in the class file.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindViewHolder {

    Class<? extends AbsViewHolder> viewHolder();
}
