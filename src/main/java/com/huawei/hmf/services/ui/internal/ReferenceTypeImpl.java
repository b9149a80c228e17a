/*
 * Lets an object be referenced across fragments by passing only a numeric key. create stores the
 * object in the process-wide ObjectPool and keeps the returned key, and parceling writes just that
 * key. A copy rebuilt from a parcel looks the object up by key on its first get and caches it,
 * while free drops the pool entry.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hmf.services.ui.ref.ReferenceType;

/**
 * <p>支持跨Fragment引用的引用类实现</p>
 * @see ReferenceType
 */
public class ReferenceTypeImpl<T> implements ReferenceType<T>, Parcelable {

  public static final Creator<ReferenceTypeImpl> CREATOR = new Creator<ReferenceTypeImpl>() {

    @Override
    public ReferenceTypeImpl createFromParcel(Parcel parcel) {
      return new ReferenceTypeImpl(parcel);
    }

    @Override
    public ReferenceTypeImpl[] newArray(int i) {
      return new ReferenceTypeImpl[i];
    }
  };

  /**
   * Pool key; the only state that survives parceling.
   */
  private Long id;

  /**
   * Not parceled, so it stays null after createFromParcel until get fills it.
   */
  private transient T value;

  public ReferenceTypeImpl() {
  }

  protected ReferenceTypeImpl(Parcel in) {
    this.id = in.readLong();
  }

  protected ReferenceTypeImpl(Long key, T target) {
    this.id = key;
    this.value = target;
  }

  /**
   * 创建引用值对象
   *
   * @param pojo 入参
   * @return 返回值
   */
  public static <T> ReferenceTypeImpl<T> create(T pojo) {
    return new ReferenceTypeImpl<>(ObjectPool.getInstance().add(pojo), pojo);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * 释放对象引用
   */
  @Override
  public void free() {
    // Removes only the pool entry; a value already cached here stays reachable through get.
    ObjectPool.getInstance().remove(id);
  }

  /**
   * 获取引用到的值对象
   *
   * @return 返回值
   */
  @Override
  public T get() {
    if (null == value) {
      // Lookup runs only while no value is cached, so a null result is retried on the next call.
      value = (T) ObjectPool.getInstance().get(id);
    }
    return value;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeLong(this.id);
  }
}
