package com.selvovia.kaa.data.adapters;

import com.selvovia.kaa.data.competitions.CompetitionBehavior;

public class CompetitionBehaviorsDeserializer extends ListDeserializer<CompetitionBehavior> {

  public CompetitionBehaviorsDeserializer() {
    super(CompetitionBehavior.class);
  }
}
