/*
 * Base for cache listeners: each one registers itself on a named cache and passes events of the
 * kinds enabled in its bitmask to the subclass's process(). A matching insert, update or delete
 * callback wraps the event in a ListenerWork and hands it to a ListenerExecutor named after the
 * cache. Callers construct the listener, set bits with addFlag, optionally call setFilter, and
 * then call startListener. That method starts the executor before it adds the map listener, and
 * stopListner undoes both using the same filter.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;
import com.allevel.vms.coherence.listener.work.ListenerExecutor;
import com.allevel.vms.coherence.listener.work.ListenerWork;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.Filter;
import com.tangosol.util.MapEvent;
import com.tangosol.util.MapListener;
import com.tangosol.util.filter.MapEventFilter;

import java.lang.Thread.UncaughtExceptionHandler;

import org.apache.log4j.Logger;

/**
 * 监听器基本类
 */
public abstract class BaseListener implements MapListener,UncaughtExceptionHandler {
    private static final Logger logger = Logger.getLogger(BaseListener.class);
    /**
     * 监听表表示插入事件
     */
    public static final int INSERT = 1 ;//0x01
    /**
     * 监听表示删除事件
     */
    public static final int DELETE = 4;//0x04
    /**
     * 监听表拾取更新事件
     */
    public static final int UPDATE = 2;//0x02
    /**
     * The union of the INSERT, UPDATE and DELETE bits (1|2|4), also used as the upper bound that
     * addFlag and removeFlag accept.
     */
    public static final int ALL = 7;//0x07
    /**
     * 监听器所监控的事件类型
     * 启动时通过设置flag值来指定监听的事件
     */
    private int flag=0;
    /**
     * namedcache
     */
    private NamedCache cache;
    /**
     * 私有过滤器实现类
     */
    private Filter filter = null;
    /**
     * 监听器执行器
     */
    private  ListenerExecutor executor;
    /**
     * 监听器定义
     */
    private ListenerEnum selfFlag;
    /**
     * 构造方法
     * @param name cache名称
     * @param flag 监听器定义
     */
    public BaseListener(String name,ListenerEnum flag) {
        // The name is resolved through CacheFactory.getCache before delegating to the NamedCache
        // constructor.
        this(CacheFactory.getCache(name),flag);
    }

    /**
     * 构造方法
     * @param cache cache
     * @param flag 监听器定义
     */
    public BaseListener(NamedCache cache,ListenerEnum flag) {
        this.cache = cache;
        this.selfFlag = flag;
        executor=new ListenerExecutor(cache.getCacheName());
    }
    
    /**
     * 构造方法
     * @param cache cache
     * @param flag 监听器定义
     * @param threadCountMin 执行器参数下限
     * @param threadCountMax 执行器参数上限
     */
    public BaseListener(NamedCache cache,ListenerEnum flag,int threadCountMin,int threadCountMax) {
        this.cache = cache;
        this.selfFlag = flag;
        executor=new ListenerExecutor(cache.getCacheName(),threadCountMin,threadCountMax);
    }
    
    /**
     * 构造方法
     * @param cName cache名称
     * @param clz 事件的数据对象类型
     * @param flag 事件id
     */
    public BaseListener(String cName, Class<?> clz,ListenerEnum flag) {
        this(cName,flag);
    }

    /**
     * 构造方法
     * @param cName cache名称
     * @param filter 缓存过滤器
     * @param flag 事件id
     */
    public BaseListener(String cName, Filter filter,ListenerEnum flag) {
        this(cName,flag);
        // Unlike the four-argument constructor, this one wraps the given filter in a
        // MapEventFilter with the mask ALL.
        this.filter = new MapEventFilter(ALL, filter);
    }
    
    /**
     * 构造方法
     * @param cName cache名称
     * @param clz 事件的数据对象类型
     * @param filter 缓存过滤器
     * @param flag 事件id
     */
    public BaseListener(String cName, Class<?> clz, Filter filter,ListenerEnum flag) {
        this(cName,flag);
        // The filter is stored as given, without the MapEventFilter wrapping that setFilter and
        // the three-argument constructor apply.
        this.filter = filter;
    }
    
    /**
     * 设定过滤器
     * @param filter 过滤器
     */
    public void setFilter(Filter filter){
        this.filter = new MapEventFilter(ALL, filter);
    }
    
    /**
     * 启动监听器
     */
    public void startListener() {
        logger.info(">>>>>>>>>>>>>>> 监听器启动["+selfFlag.getStrValue()+","+selfFlag.getIntValue()+"]");
        executor.start();
        // Without a filter, the listener is registered for every entry; with one, the false
        // argument requests full events, so process() can read both old and new values.
        if (filter == null) {
            cache.addMapListener(this);
        } else {
            cache.addMapListener(this, filter, false);
        }

    }

    /**
     * 停止监听器
     */
    public void stopListner() {
        logger.info("shutting "+Thread.currentThread().getName()+"["+Thread.currentThread().getId()+"]"+selfFlag);
        executor.stop();
        // Removal must pass the same filter that was used at registration, which is why it
        // branches on the filter exactly like startListener.
        if (filter == null) {
            cache.removeMapListener(this);
        } else {
            cache.removeMapListener(this, filter);
        }
        logger.info(selfFlag+" has stoped");
    }

    /**
     * 停止监听器
     * @param message
     */
    public void stopListener(String message) {
        stopListner();
        logger.info(message);
    }

    /**
     * 子类实现此方法处理事件
     * @param evt
     */
    protected abstract void process(MapEvent evt);
    
    /**
     * 指定监听哪种事件
     * @param flag 事件标志位 INSERT = 1 , UPDATE = 2, DELETE = 4
     * 
     */
    public void addFlag(int flag){
        // Values outside 0..7 are rejected; for example, 8 only logs a warning and leaves the mask
        // unchanged.
        if(flag>ALL || flag<0){//非法数据
            logger.warn("非法的flag："+flag);
            return;
        }else{
            // Bits accumulate: addFlag(INSERT) followed by addFlag(DELETE) gives 5.
            this.flag |= flag;
            logger.debug("add flag, now flag is "+this.flag);
            return;
        }
    }
    
    /**
     * 不监听哪种事件
     * @param flag 事件标志位 INSERT = 1 , UPDATE = 2, DELETE = 4
     * 
     */
    public void removeFlag(int flag){
        if(flag>ALL || flag<0){//非法数据
            logger.warn("非法的flag："+flag);
            return;
        }else{
            // XOR with ALL gives the complement within three bits: starting from 7,
            // removeFlag(UPDATE) computes 2^7 = 5, and 7 & 5 = 5.
            this.flag &= flag ^ ALL;
            logger.debug("remove flag, flag is "+this.flag);
            return;
        }
    }
    /** {@inheritDoc} */
    public void entryDeleted(MapEvent event) {
        // The event is queued on the executor only when the DELETE bit is set, rather than
        // processed inside this callback.
        if((DELETE&this.flag)!=0){
            logger.debug("deleted event");
            executor.execute(new ListenerWork(event) {
                @Override
                public void work(MapEvent evt) {
                    BaseListener.this.process(evt);
                }
            });
        }

    }

    /** {@inheritDoc} */
    public void entryInserted(MapEvent event) {
        if((INSERT&this.flag)!=0){
            logger.debug("inserted event");
            executor.execute(new ListenerWork(event) {
                @Override
                public void work(MapEvent evt) {
                    BaseListener.this.process(evt);
                }
            });
        }
    }

    public ListenerEnum getSelfFlag() {
        return selfFlag;
    }

    /** {@inheritDoc} */
    public void entryUpdated(MapEvent event) {
        if((UPDATE&this.flag)!=0){
            logger.debug("updated event");
            // Unlike the insert and delete paths, this ListenerWork is also given this listener.
            executor.execute(new ListenerWork(event,this) {
                @Override
                public void work(MapEvent evt) {
                    BaseListener.this.process(evt);
                }
            });
        }
    }

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Logs the throwable; subclasses can override it and call super, as DemoUnhandleredExp
		// does.
		logger.error(e.getMessage(), e);
		
	}

}
