package com.selvovia.kaa.data.adapters;

import com.selvovia.kaa.data.likes.UserLike;

public class LikesDeserializer extends ListDeserializer<UserLike> {

  public LikesDeserializer() {
    super(UserLike.class);
  }
}
