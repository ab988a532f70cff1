/*
 * Full-screen canvas that paints /splash.png over a solid fill, waits about two seconds on its own
 * thread, then drops its image and hands control to midlet.MainSplash().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashScreen extends Canvas implements Runnable  
   {

        
  /**
   * Started in the constructor once the image has loaded.
   */
  Thread thread = new Thread (this);
	private OM midlet;
public Image imageSplash;


   
  
   SplashScreen(OM midlet)  
      {
        try
           {
             this.midlet = midlet;
            //se visualizza la schermata in tutto lo schermo, senza la parte dedicata agli elementi del sistema
			setFullScreenMode(true);
            imageSplash = Image.createImage("/splash.png");
           
            
            thread.start();
           }
         catch (Exception e) {
            // A failed image load surfaces as a RuntimeException carrying the original message.
            throw new RuntimeException(e.toString());
         }
      }
  
   /**
    * If the sleep throws, the exception is swallowed and show() never runs.
    */
   public  void run() 
      {
         try 
            {  
                     
               repaint();  
               Thread.sleep (2000);
               System.gc();
               show(); 
            }
         catch (Exception e) {}
      }
			
	
  public  void paint (Graphics g) 
      {
		   int width = getWidth();
		   int height = getHeight();
     	   g.setColor(124, 26, 129);
		   g.fillRect(0, 0, width, height);
		   g.drawImage(imageSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	   }
			
	/**
	 * Clears the thread and image references before handing over so the image can be collected.
	 */
	public void show()
   {
		thread = null;
		imageSplash = null;
		System.gc();
		midlet.MainSplash();
	}
	}
