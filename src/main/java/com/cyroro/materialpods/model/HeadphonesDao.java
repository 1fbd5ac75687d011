/*
 * Declares the operations on stored headphones: lookup by address, listing all at once or as
 * observable LiveData, and insert, update and delete.
 */
package com.cyroro.materialpods.model;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface HeadphonesDao {
    public Headphone getById(String address);

    public List<Headphone> getAll();

    public LiveData<List<Headphone>> getAllLiveData();

    public void insert(Headphone headphone);

    public void update(Headphone headphone);

    public void delete(Headphone headphone);
}
