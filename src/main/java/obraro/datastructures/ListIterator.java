package obraro.datastructures;

import java.util.List;

public class ListIterator<E>
{
    private List<E> list;
    /**
     * -1 means nothing is selected. Otherwise this is the index of the current element.
     */
    private int selectedIndex = -1;
    
    public ListIterator(List<E> list)
    {
        this.list = list;
    }

    public int getListSize()
    {
        return list.size();
    }
    
    // This function adds an element at the tail or end of the list.
    public void add(E item)
    {
        list.add(item);
        // The added element becomes selected, so hasNext is false afterwards.
        selectedIndex = list.size() - 1;
        System.out.println(selectedIndex);
    }
    
    // This function marks next element and returns it.
    public E next()
    {
        if(hasNext()) 
        {
            ++selectedIndex;
            return current();
        }
        else
            return null;   
    }
    
    public E remove(int i)
    {
        if(i >= this.list.size()) return null;

        E val = this.list.remove(i);    
            
        // An element removed before the cursor shifts the selected one down, so the index follows
        // it.
        if(i < selectedIndex) 
            --selectedIndex;
        
        return val;
    }
    
    public boolean removeUnderlyingItems()
    {
        int i = selectedIndex + 1;
        
        // Returns false when nothing lies after the cursor. Otherwise it removes from the tail
        // until the selected element is last.
        if(i == list.size()) return false;
            
        while(hasNext())
            remove(this.list.size() - 1);
            
        return true;
    }
    
    // This function removes the item under cursor.
    public E remove()
    {
        if(selectedIndex > -1)    
        {
            E val = this.list.remove(selectedIndex);
            // Steps back, so the next call to next returns the element that followed the removed
            // one.
            --selectedIndex;
            return val;
        }
        else
            return null;
    }
    
    // This function checks whether an element exists after the cursor.
    // It does not concerns itself with presence of previous element.
    public boolean hasNext()
    {
        if(selectedIndex < list.size()-1) return true;
        else return false;      
    }
    
    // This function marks previous element and returns it.
    public E previous()
    {
        // Never moves to -1: at index 0 it returns null and keeps the selection.
        if(selectedIndex > 0) 
        {
            --selectedIndex;
            return current();
        }
        else
            return null;    
    }
    
    // This function returns the element that is currently marked.
    public E current()
    {
        if(selectedIndex >  -1)
            return list.get(selectedIndex);
        else
            return null;
    }

    public E get(int i)
    {
        if(i < list.size()) 
            return list.get(i);
        else
            return null;
    }
    
    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }
}
