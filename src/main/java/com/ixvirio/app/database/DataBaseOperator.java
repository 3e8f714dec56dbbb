package com.ixvirio.app.database;

import com.ixvirio.app.database.base.BaseOperator;

import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * Typed wrapper over one BaseOperator. Each method forwards with its arguments unchanged, except
 * where noted.
 */
public class DataBaseOperator<T> {

    private final BaseOperator<T> mOperator;

    public DataBaseOperator(Class<T> clazz, DataBaseHelper dbm) {
        // The operator is fetched once, so a later change to the helper is not seen by this
        // instance.
        mOperator = dbm.getOperator(clazz);
    }


    //----------------------------- 添加 动作------------------------

    /**
     * 一个一个添加
     *
     * @param bean 插入实例
     * @return 如果添加成功，则结果返回ID，否则rowNum=-1
     */
    public long insert(T bean) {
        return mOperator.insert(bean);
    }

    /**
     * 一个一个添加
     *
     * @param bean 插入实例
     */
    public void asyncInsert(T bean) {
        // Returns nothing, so the new row ID and any failure stay inside the operator.
        mOperator.asyncInsert(bean);
    }


    /**
     * 批量添加,限定所有添加对象类型为T
     *
     * @param data 需要添加的集合
     */
    public void insertList(List<T> data) {
        mOperator.insertList(data);
    }

    /**
     * 当已经存在Key时候，修改更新
     * 返回插入结果
     *
     * @param bean 插入实例
     * @return 如果添加成功，则结果返回ID，否则rowNum=-1
     */
    public long insertOrReplace(T bean) {
        return mOperator.insertOrReplace(bean);
    }

    /**
     * 当已经存在Key时候，修改集合中的某些条目
     *
     * @param list 需要添加的集合
     */
    public void insertOrReplaceList(List<T> list) {
        mOperator.insertOrReplaceList(list);
    }

    public void asyncInsertOrReplaceList(List<T> list){
        // Async variant of insertOrReplaceList; it returns before the rows are written.
        mOperator.asyncInsertOrReplaceList(list);
    }


    /**
     * 更新
     *
     * @param bean
     */
    public void update(T bean) {
        mOperator.update(bean);
    }

    /**
     * 更新列表
     *
     * @param list
     */
    public void updateList(List<T> list) {
        mOperator.updateList(list);
    }

    //--------删除--------

    public void delete(T bean) {
        // Deletes by the bean's key; the class-and-property overload below deletes by a column
        // value.
        mOperator.delete(bean);
    }




    /**
     * 删除一条数据
     *
     * @param eqValue  删除的ID
     * @param property 删除的属性
     */
    public void delete(Class<T> clazz, Object eqValue, Property property) {
        mOperator.delete(clazz, eqValue, property);
    }


    public void deleteList(List<T> list) {
        mOperator.deleteList(list);
    }


    /**
     * 删除所有数据
     *
     * @param clazz 删除的表
     */
    public void deleteAll(Class<T> clazz) {
        mOperator.deleteAll(clazz);
    }


    //-----查找基本操作-----------

    /**
     * 查找所有
     *
     * @param clazz 需要查询的表
     * @return 返回结果集合
     */
    public List<T> queryAll(Class<T> clazz) {
        return mOperator.queryAll(clazz);
    }


    /**
     * 查询一
     *
     * @param eqValue  等于的值或对象,例如查询ID值等于xx的-注意eqValue类型就是你表里的的属性类型【如:你XX的id类型是long那么此处必须是Long包装类,相反你int则是Integer包装类】
     * @param property 对象中需要查询的属性
     * @return 返回结果集合
     */
    public List<T> query(Class<T> clazz, Object eqValue, Property property) {
        return mOperator.query(clazz, eqValue, property);
    }


    /**
     * 降序查找若干条数据
     *
     * @return 返回结果集合
     */
    public List<T> queryLimitOrderDesc(Class<T> clazz, Property descProperty, int limitNum) {
        // The limit and descProperty are passed in the operator's order, which is not this
        // method's parameter order.
        return mOperator.queryByLimitOrderDesc(clazz, limitNum, descProperty);
    }


    /**
     * 降序根据过滤条件查询数据
     *
     * @return 返回结果集合
     */
    public List<T> queryOrderDesc(Class<T> clazz, Object eqValue, Property property, Property descProperty) {
        // Overload trap: queryOrderDesc(c, 10, a, b) binds here, because boxing is tried before
        // varargs. It filters a == 10 and orders by b. To reach the limit form with two
        // properties, pass a Property[] instead.
        return mOperator.queryOrderDesc(clazz, eqValue, property, descProperty);
    }


    /**
     * 查询like
     *
     * @param likeValue   like的值
     * @param likeContrast like的属性
     * @return 返回结果集合
     */
    public List<T> queryLike(Class<T> clazz, String likeValue, Property likeContrast) {
        return mOperator.queryLike(clazz, likeValue, likeContrast);
    }


    /**
     * 查询like且等于
     *
     * @param likeValue   like的值
     * @param likeContrast like的属性
     * @param eqValue     等于的值
     * @param eqContrast   等于的属性
     * @return 返回结果集合
     */
    public List<T> queryLikeAndEq(Class<T> clazz, String likeValue, Property likeContrast, Object eqValue, Property eqContrast) {
        return mOperator.queryLikeAndEq(clazz, likeValue, likeContrast, eqValue, eqContrast);
    }


    /**
     * 查询一,用于布尔值查询,text字段
     *
     * @param eqValue    不等于的值
     * @param contrast 对象中需要查询的属性
     * @return 返回结果集合
     */
    public List<T> queryNotEQ(Class<T> clazz, String eqValue, Property contrast){
        // Takes only a String value, so non-text columns need the eq-based methods.
        return mOperator.queryNotEQ(clazz,eqValue,contrast);
    }

    /**
     * 降序查询所有数据
     *
     * @param clazz         数据库表对象类型
     * @param contPropertys 按那个字段进行降序<br/>
     * @return 降序后的集合数据
     * @see #queryOrderDesc(Class, int, Property...)
     */
    public List<T> queryAllOrderDesc(Class<T> clazz, Property... contPropertys) {


        // Both ascending and descending queries take several properties: the first sorts, and
        // later ones break ties in that order.
        return
                mOperator.queryAllOrderDesc(clazz, contPropertys);

    }


    /**
     * 升序查找指定条数的数据
     *
     * @param clazz         数据库表对象类型
     * @param maxnum        条数上限
     * @param contPropertys 按那个字段进行升序<br/>
     * @return 升序后的集合数据
     * @see #queryOrderDesc(Class, int, Property...)
     */
    public List<T> queryOrderAsc(Class<T> clazz, int maxnum, Property... contPropertys) {


        return mOperator.queryOrderAsc(clazz, maxnum, contPropertys);

    }


    /**
     * 降序查找指定指定条数的数据数据
     *
     * @param clazz         数据库表对象类型
     * @param maxnum        条数上限
     * @param contPropertys 字段1,字段2,字段3<br/>
     *                      注：先按 字段1 降序,相等时再按 字段2 降序,最后 字段3 <br/>
     * @return 降序后的集合数据
     */
    public List<T> queryOrderDesc(Class<T> clazz, int maxnum, Property... contPropertys) {


        return mOperator.queryOrderDesc(clazz, maxnum, contPropertys);

    }

    /**
     * 降序查找指定指定条数的数据数据
     *
     * @param clazz         数据库表对象类型
     * @param propertieEQ   等于值所在字段
     * @param maxnum        条数上限
     * @param contPropertys 字段1,字段2,字段3<br/>
     *                      注：先按 字段1 降序,相等时再按 字段2 降序,最后 字段3 <br/>
     * @return 降序后的集合数据
     */
    public List<T> queryOrderDescWithEQ(Class<T> clazz, Object eqValue, Property propertieEQ, int maxnum, Property... contPropertys) {


        return mOperator.queryOrderDescWithEQ(clazz, eqValue, propertieEQ, maxnum, contPropertys);

    }


    /**
     * 批量升序或降序查询记录
     *
     * @param clazz         数据库表对象类型
     * @param startValue    开始值
     * @param endValue      结束值
     * @param contPropertys 升序或者降序的字段
     */
    public List<T> queryOrderDescBetween(Class<T> clazz, Object startValue, Object endValue, Property contPropertys) {

        // Despite the parameter name, only one ordering property is accepted.
        return mOperator.queryOrderDescBetween(clazz, startValue, endValue, contPropertys);
    }

    /**
     * 批量升序或降序查询记录
     *
     * @param clazz         数据库表对象类型
     * @param eqValue       等于值
     * @param eqProperty    等于值所在字段
     * @param startValue    开始值
     * @param endValue      结束值
     * @param contPropertys 升序或者降序的字段
     */
    public List<T> queryOrderDescBetweenWithEQ(Class<T> clazz, Object eqValue, Property eqProperty, Object startValue, Object endValue, Property contPropertys) {

        return mOperator.queryOrderDescBetweenWithEQ(clazz,eqValue,eqProperty,startValue,endValue,contPropertys);
    }


    /**
     * 降序查找小于某个值的指定指定条数的数据数据
     *
     * @param clazz         数据库表对象类型
     * @param propertieLE   字段的小于值，也就是<= 值 所在字段
     * @param eqvalue   字段的小于值，也就是<= 值
     * @param maxnum        条数上限
     * @param contPropertys 字段1,字段2,字段3<br/>
     *                      注：先按 字段1 降序,相等时再按 字段2 降序,最后 字段3 <br/>
     * @return 降序后的集合数据
     */
    public List<T> queryOrderDescWithLE(Class<T> clazz, Object eqvalue,Property propertieLE, int maxnum , Property... contPropertys) {


        return mOperator.queryOrderDescWithLE(clazz,eqvalue,propertieLE,maxnum,contPropertys);

    }


    /**
     * 降序查找等于 和小于某个值的指定指定条数的数据数据
     *
     * @param clazz         数据库表对象类型
     * @param propertieEQLast   字段的等于值 所在字段
     * @param eqvalue   字段的等于值
     * @param ltValue 字段的小于值
     * @param lePropertie 字段的小于值 所在字段
     * @param maxnum        条数上限
     * @param contPropertys 字段1,字段2,字段3<br/>
     *                      注：先按 字段1 降序,相等时再按 字段2 降序,最后 字段3 <br/>
     * @return 降序后的集合数据
     */
    public List<T> queryOrderDescWithEQAndLE(Class<T> clazz, Object eqvalue, Property propertieEQLast, Object ltValue, Property lePropertie, int maxnum , Property... contPropertys) {


        // Shares the EQ and bound arguments with queryOrderDescWithEQAndLT. The two differ only in
        // which operator method they call, and that method decides whether the bound is inclusive.
        return mOperator.queryOrderDescWithEQAndLE(clazz,eqvalue,propertieEQLast,ltValue,lePropertie,maxnum,contPropertys);

    }


    /**
     * 降序查找等于 和小于某个值的指定指定条数的数据数据
     *
     * @param clazz         数据库表对象类型
     * @param propertyEQ   字段的等于值 所在字段
     * @param eqvalue   字段的等于值值
     * @param ltValue 字段的小于值
     * @param propertyLT 字段的小于值 所在字段
     * @param maxnum        条数上限
     * @param contPropertys 字段1,字段2,字段3<br/>
     *                      注：先按 字段1 降序,相等时再按 字段2 降序,最后 字段3 <br/>
     * @return 降序后的集合数据
     */
    public List<T> queryOrderDescWithEQAndLT(Class<T> clazz, Object eqvalue, Property propertyEQ, Object ltValue, Property propertyLT, int maxnum , Property... contPropertys) {


        return mOperator.queryOrderDescWithEQAndLT(clazz,eqvalue,propertyEQ,ltValue,propertyLT,maxnum,contPropertys);

    }


    /**
     * 删除小于某个值的所有数据
     *
     * @param clazz         数据库表对象类型
     * @param value   字段的小于值
     * @param property 字段的属性
     */
    public void deleteLe(Class<T> clazz, long value, Property property) {
        // The value is a long, so only numeric columns can be compared.
        mOperator.deleteLe(clazz,value,property);
    }




    public long getTableCount(Class<T> clazz){
        // The count comes straight from the operator; this wrapper adds no caching.
        return mOperator.getTableCount(clazz);
    }

}
