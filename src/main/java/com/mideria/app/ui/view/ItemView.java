/*
 * Base row view parameterised by the bound model type and the DAO's row and id types; bind and
 * reset are empty hooks that subclasses override.
 */
package com.mideria.app.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;

public abstract class ItemView<T, D, ID> extends LinearLayout {

    public ItemView(Context context) {
        super(context);
    }

    public void bind(T model, Dao<D, ID> dao){

    }

    public void reset(){

    }
}
