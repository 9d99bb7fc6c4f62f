package app.collection;

import java.util.List;

/**
 * 增删改常用操作的接口
 * 参照 {@link List}
 */
public interface InsertableList<T> {

    /**
     * 插入一个数
     *
     * @param position 下标
     * @param data     数据
     */
    void add(int position, T data);

    /**
     * 添加一个数据
     *
     * @param data 数据
     */
    void add(T data);

    /**
     * 设置一个数据
     *
     * @param position 下标
     * @param data     数据
     */
    void setAt(int position, T data);

    /**
     * 清空所有的数据
     */
    void clear();

    /**
     * 是否包含一个数据
     *
     * @param data 数据
     * @return 是否包含这个数
     */
    boolean contains(T data);

    /**
     * 根据下标获取数据
     *
     * @param position 下标
     * @return 数据
     */
    T get(int position);

    /**
     * 用一个数据去替换一个数据
     *
     * @param oldData 旧数据
     * @param newData 新数据
     */
    void replace(T oldData, T newData);

    /**
     * 添加所有数据
     *
     * @param dataList 数据列表
     * @return 是否改变了列表
     */
    boolean addAll(List<T> dataList);

    /**
     * 移除某个下标的数据
     *
     * @param position 下标
     */
    void remove(int position);

    /**
     * 移除某个数据
     *
     * @param data 数据
     */
    boolean remove(T data);

    /**
     * 在指定下标插入所有数据
     *
     * @param insertPos    下标
     * @param insertedList 数据
     * @return 是否插入成功
     */
    boolean insertAll(int insertPos, List<T> insertedList);
}
