/*
 * Keeps one Mj instance built from the Context passed in: init creates it and registers this
 * manager through Mj.b, start and stop flip the static flag b through a.a() and a.b(), and destroy
 * stops first if needed, closes and clears Mj.f, then releases the instance. init must succeed
 * before start or stop do anything, since both return false while a is null.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class BMapManager
{
	Mj a;
	private Context context;

	/**
	 * Static, so it is shared by every manager; only start sets it to true, and stop, init and
	 * destroy clear it.
	 */
	static boolean b;

    public BMapManager( Context context )
    {
        a = null;
        this.context = null;
        this.context = context;
    }

    public void destroy()
    {
        if( b )
            stop();
        b = false;
        if( a != null )
        {
            if( Mj.f != null )
            {
                try
                {
                	Mj.f.close();
                }
                catch( IOException e )
                {
                    Log.d( "baidumap", e.getMessage() );
                }
                Mj.f = null;
            }
            a.UnInitMapApiEngine();
            a = null;
        }
    }

    public MKLocationManager getLocationManager()
    {
        return Mj.b;
    }

    public boolean init( String key, MKGeneralListener listener )
    {
        if( key == null )
            return false;
        // Cleared even when a is already set, so a later start calls a.a() again instead of
        // returning early.
        b = false;
        // A second init on a live manager skips this block and returns false.
        if( a == null )
        {
            a = new Mj( this, context );
            if( !a.a( key, listener ) )
            {
                a = null;
                return false;
            }
            // If registration through Mj.b fails, UnInitMapApiEngine runs and a is cleared, so a
            // later init can retry from scratch.
            if(Mj.b.a( this ))
            {
            	Mj.b.b();
            	return true;
            }
            a.UnInitMapApiEngine();
            a = null;
        }
        return false;
    }

    public boolean start()
    {
        if( b )
            return true;
        if( a == null )
            return false;
        if( a.a() )
        {
            b = true;
            return true;
        } else
        {
            return false;
        }
    }

    public boolean stop()
    {
        if( !b )
            return true;
        if( a == null )
            return false;
        if( a.b() )
        {
            b = false;
            return true;
        } else
        {
            return false;
        }
    }

}
