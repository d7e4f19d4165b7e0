package com.dallatia.camviewplus.tv.eventbus;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class EventPublisher {

  // Shared stream every posted event is passed to
  private final Subject<Object> bus;

  private EventPublisher() {
    // Private, so only the nested holder's static initializer builds the instance, and the JVM
    // runs that initializer once.
    bus = PublishSubject.create().toSerialized();
  }

  public final void post(Object event) {
    bus.onNext(event);
  }

  // Holds the single instance
  public static final class InstanceHolder {
    private static EventPublisher instance = new EventPublisher();

    public static EventPublisher getInstance() {
      return instance;
    }
  }
}
