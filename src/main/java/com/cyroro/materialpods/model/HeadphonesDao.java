package com.cyroro.materialpods.model;

import androidx.lifecycle.B_2;

import java.util.List;

public interface HeadphonesDao {
    public Headphone getById(long id);

    public List<Headphone> getAll();

    public B_2 getAllLiveData();

    public void insert(Headphone headphone);

    public void update(Headphone headphone);

    public void delete(Headphone headphone);
}
