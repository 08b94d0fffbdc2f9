/*
 * Holds one user's name with age band, fitness level and gender, each category an enum carrying an
 * int index. In all three enums each index equals the constant's declaration position, so
 * getIndex() gives the same number as ordinal(). Nothing is validated, so any field may be null.
 */
package com.pribetix.heartrateppf.Entities;

public class UserProfile 
{
    public enum Gender
    {
    	/**
    	 * Male is 0 and Female is 1; reordering constants without changing indexes would make
    	 * getIndex() and ordinal() disagree.
    	 */
    	Male(0), Female(1);
    	
    	private final int index;
    	
    	Gender(int index)
    	{
    		this.index = index;
		}
    	
    	public int getIndex()
    	{
    		return index;
    	}
    }
	
    public enum Fitness
    {
    	/**
    	 * Indexes run 0 to 6 from the highest fitness constant to the lowest.
    	 */
    	ATHLETHE(0), EXCELNT(1), GOOD(2), ABOVE_AV(3), AVERAGE(4), BELOW_AV(5), POOR(6);
    	
    	private final int index;
    	
    	Fitness(int index)
    	{
    		this.index = index;
		}
    	
    	public int getIndex()
    	{
    		return index;
    	}
    }
    
    public enum Age
    {
    	/**
    	 * Six bands indexed 0 to 5; the last band starts at 65, which also falls inside the
    	 * 56-to-65 band.
    	 */
    	age18to25(0), age26to35(1), age36to45(2), age46to55(3), age56to65(4), age65plus(5);
    	
    	private final int index;
    	
    	Age(int index)
    	{
    		this.index = index;
		}
    	
    	public int getIndex()
    	{
    		return index;
    	}
    }
    
    private String name;
    private Age age;
    private Fitness fitness;
    private Gender gender;
    
	public UserProfile(String name, Age age, Fitness fitness, Gender gender) 
	{
		this.name = name;
		this.age = age;
		this.fitness = fitness;
		this.gender = gender;
	}

	public void setName(String name)
	{
		this.name = name;  
	}
	
	/**
	 * Returns the name field set by the constructor or setName.
	 */
	public String getUserName()
	{
		return this.name; 
	}
	
	public void setAge(Age age)
	{
		this.age = age; 
	}
	
	public Age getAge()
	{
		return this.age; 
	}
	
	public void setFitness(Fitness fitness)
	{
		this.fitness = fitness; 
	}
	
	public Fitness getFitness()
	{
		return this.fitness; 
	}
	
	public void setGender(Gender gender)
	{
		this.gender = gender; 
	}
	
	public Gender getGender()
	{
		return this.gender; 
	}
}
